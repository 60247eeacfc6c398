/*
 * Binds each WeatherItem to an item_weather row by setting its name text and icon drawable; the
 * rows have no click handling.
 */
package com.app.main.diary

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welmeno.wallpaper.taotao.R

import app.dialog.WeatherItem

class DiaryListAdapter : BaseQuickAdapter<WeatherItem, BaseViewHolder>(R.layout.item_weather) {

    override fun convert(holder: BaseViewHolder, item: WeatherItem) {
        holder.setText(R.id.tv_name, item.name)
        holder.setImageResource(R.id.iv_image, item.iconRes)
    }
}
