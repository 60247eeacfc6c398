/*
 * Binds PictureItem entries to grid cells: each cell gets the picture loaded with Glide and a
 * checked or unchecked mark from isSelected. The view type comes from each item's type field, and
 * taps on the mark reach the adapter's child-click listener.
 */
package com.zalrenix.thfg.ouqksjeez

import android.app.Activity
import app.picture.util.model.PictureItem
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welmeno.wallpaper.taotao.R

/**
 * The chooser grid over [list] itself: each picture with a check that shows its selection.
 */
class PictureAdapter(val activity: Activity, list: MutableList<PictureItem>) :
    BaseQuickAdapter<PictureItem, BaseViewHolder>(R.layout.item_choose_picture, list) {

    init {
        // Registering the mark's id is what makes child-click listeners fire for taps on it.
        addChildClickViewIds(R.id.choose_item_picture_iv_checked)
    }

    override fun getDefItemViewType(position: Int): Int = data[position].type

    override fun convert(holder: BaseViewHolder, item: PictureItem) {
        Glide.with(activity).load(item.path).into(holder.getView(R.id.choose_item_picture_iv))
        holder.setImageResource(R.id.choose_item_picture_iv_checked,
            if (item.isSelected) R.drawable.picture_checked else R.drawable.picture_unchecked)
    }
}
