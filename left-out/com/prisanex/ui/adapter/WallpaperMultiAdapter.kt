/*
 * Binds a mixed list of WallpaperMultiItem rows to layouts registered by item type. The base
 * adapter picks each row's layout from the item's type, then calls convert for every bound row.
 * Type 2 rows host a native ad loaded through the held activity. Type 1 rows load an image with
 * Glide and swap a status icon on the item's checked flag.
 */
package com.prisanex.ui.adapter

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welmeno.wallpaper.taotao.R
import core.ad.common.loadNativeAd
import core.data.common.model.WallpaperMultiItem

class WallpaperMultiAdapter(activity: Activity, data: MutableList<WallpaperMultiItem>) :
    BaseMultiItemQuickAdapter<WallpaperMultiItem, BaseViewHolder>(data) {
    var activity: Activity? = activity

    init {
        //添加布局类型
        addItemType(1, R.layout.item_wifi_list_header)
        addItemType(2, R.layout.ad_native_item)
        addItemType(4, R.layout.item_wifi_connect)
        //登记子view id
        ㅼㅼkʰㆊdЁvКЗyㆆ(R.id.base_img)
        ㅼㅼkʰㆊdЁvКЗyㆆ(R.id.delete_wifi)
    }

    override fun convert(holder: BaseViewHolder, item: WallpaperMultiItem) {
        // Branches on the view type the base adapter resolved from the item; any type other than 1
        // or 2 keeps its inflated layout with nothing bound.
        when (holder.itemViewType) {
            2 -> {
                val adLayout = holder.getView<FrameLayout>(R.id.adLayout)
                activity?.loadNativeAd(adLayout)
            }

            1 -> {
                val iv = holder.getView<ImageView>(R.id.base_img)
                val iconView = holder.getView<ImageView>(2131231031)
                // The same placeholder shows while the image loads and when the load fails.
                Glide.with(context).load(item.getImageUrl())
                    .apply(
                        RequestOptions().centerCrop()
                            .placeholder(R.mipmap.ic_base_placeholder)
                            .error(R.mipmap.ic_base_placeholder)
                    ).into(iv)
                if (item.isChecked()) {
                    iconView.setImageResource(R.mipmap.ic_chaoxie)
                } else {
                    iconView.setImageResource(R.mipmap.ic_wifi_add)
                }
            }
        }
    }
}
