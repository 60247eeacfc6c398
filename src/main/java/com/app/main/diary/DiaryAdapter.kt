package com.app.main.diary

import app.diary.common.component.DiaryBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welmeno.wallpaper.taotao.R

/**
 * One row per diary of the chosen day: its title and content.
 */
class DiaryAdapter : BaseQuickAdapter<DiaryBean, BaseViewHolder>(R.layout.item_diary) {

    override fun convert(holder: BaseViewHolder, item: DiaryBean) {
        // Only the title and content are shown; the date, weather and picture are not.
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_content, item.content)
    }
}
