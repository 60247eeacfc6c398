/*
 * Holds the left column of sub-categories and one selected index. selectPosition updates the index
 * and redraws every row. The redraw gives only that row the selected text colour and a white
 * background. It then reports the position and its bean to the change listener.
 */
package com.zalrenix.thfg.wardrobe

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welmeno.wallpaper.taotao.R

/**
 * The left list of a tab's sub-categories; the marked row is drawn in the selected colour.
 */
class WardrobeAdapter : BaseQuickAdapter<WardrobeBean, BaseViewHolder>(R.layout.item_wardrobe_left) {
    /**
     * Starts at 0, so the first row draws as selected before any call to selectPosition.
     */
    var selectedPosition = 0
    private var categoryChangeListener: ((position: Int, bean: WardrobeBean) -> Unit)? = null

    fun setOnCategoryChangeListener(listener: (position: Int, bean: WardrobeBean) -> Unit) {
        categoryChangeListener = listener
    }

    /**
     * Marks the row at [position] and tells the listener.
     */
    fun selectPosition(position: Int) {
        selectedPosition = position
        // A whole-list refresh is what clears the previous row's highlight, since convert compares
        // every row with the index.
        notifyDataSetChanged()
        // data[position] requires a position inside the current list; the listener is called after
        // the redraw is requested.
        categoryChangeListener?.invoke(position, data[position])
    }

    override fun convert(holder: BaseViewHolder, item: WardrobeBean) {
        // Compares the row's on-screen position with the stored index, not the item itself.
        val selected = holder.layoutPosition == selectedPosition
        holder.setText(R.id.tv_wardrobe_left_name, item.name)
        holder.getView<TextView>(R.id.tv_wardrobe_left_name).setTextColor(
            ContextCompat.getColor(context, if (selected) R.color.tab_selected else R.color.tab_normal))
        holder.itemView.setBackgroundResource(if (selected) R.color.white else R.color.wardrobe_left_normal)
    }
}
