/*
 * Binds Wallpaper items to item_wallpaper rows by loading each one's content URL into the row
 * image with Glide. It also turns a row tap into a call with the Wallpaper at that position.
 */
package com.prisanex.ui.wallpaper.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prisanex.ui.wallpaper.model.Wallpaper
import com.welmeno.wallpaper.taotao.R

class WallpaperAdapter : BaseQuickAdapter<Wallpaper, BaseViewHolder>(R.layout.item_wallpaper) {

    override fun convert(holder: BaseViewHolder, item: Wallpaper) {
        Glide.with(context).load(item.content).into(holder.getView<ImageView>(R.id.iv_wallpaper_item))
    }

    fun setOnItemClick(onItemClick: (Wallpaper) -> Unit) {
        // The position indexes the adapter's current data list, so the callback gets the item
        // shown in the tapped row.
        setOnItemClickListener { _, _, position -> onItemClick(data[position]) }
    }
}
