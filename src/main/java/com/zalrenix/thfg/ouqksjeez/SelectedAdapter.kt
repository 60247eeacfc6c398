/*
 * Binds chosen picture paths to thumbnails with Glide. Taps on the remove control arrive as child
 * clicks and are forwarded by position to the single OnDeleteListener; they are ignored until one
 * is set.
 */
package com.zalrenix.thfg.ouqksjeez

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welmeno.wallpaper.taotao.R

/**
 * The strip of chosen picture paths; each remove control tells the delete listener its position.
 */
class SelectedAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_selected_picture) {
    interface OnDeleteListener {
        fun delete(position: Int)
    }

    private var deleteListener: OnDeleteListener? = null

    init {
        addChildClickViewIds(R.id.selected_item_remove)
        // The listener is read at click time, so setting it after construction still takes effect.
        setOnItemChildClickListener { _, _, position -> deleteListener?.delete(position) }
    }

    fun setOnDeleteListener(listener: OnDeleteListener) {
        deleteListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        Glide.with(context).load(item).into(holder.getView(R.id.selected_item_picture))
    }
}
