/*
 * Shows stored wardrobe pictures in a grid, loading each path with Glide. A row tap passes its
 * position and bean to the edit listener, if one has been set.
 */
package com.zalrenix.thfg.wardrobe

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welmeno.wallpaper.taotao.R

/**
 * The right grid of stored pictures; a tap hands the picture to the edit listener.
 */
class WardrobeGroupAdapter : BaseQuickAdapter<WardrobeBean, BaseViewHolder>(R.layout.item_wardrobe_group) {
    private var editListener: ((position: Int, bean: WardrobeBean) -> Unit)? = null

    init {
        // The listener is read at tap time, so setOnEditListener may be called after construction.
        setOnItemClickListener { _, _, position -> editListener?.invoke(position, data[position]) }
    }

    fun setOnEditListener(listener: (position: Int, bean: WardrobeBean) -> Unit) {
        editListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: WardrobeBean) {
        Glide.with(context).load(item.path).into(holder.getView(R.id.iv_wardrobe_group_picture))
    }
}
