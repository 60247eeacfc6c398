/*
 * Lists the constellations from ConstellationRepository in a vertical RecyclerView, each row
 * showing its icon, name and time. A tap stores the choice in SpUtil under star_position and
 * finishes the screen at once.
 */
package com.welmeno.wallpaper.taotao.home

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.util.SpUtil
import app.data.source.star.Constellation
import app.data.source.star.ConstellationRepository
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welmeno.wallpaper.taotao.R
import com.zalrenix.thfg.base.BaseActivity

/**
 * 星座选择：点选一个星座，记下它的位置（1–12）后关闭，星座页在返回时重新加载。
 */
class StarSettingActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_star_setting

    /**
     * Nothing is read from the intent or saved state; all setup is in initViews.
     */
    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initViews() {
        val adapter = object : BaseQuickAdapter<Constellation, BaseViewHolder>(
            R.layout.item_star_sign, ConstellationRepository.constellations().toMutableList()
        ) {
            override fun convert(holder: BaseViewHolder, item: Constellation) {
                // iconId is nullable on Constellation, and the !! makes a row with no icon throw
                // while binding.
                holder.setImageResource(R.id.iv_star_icon, item.iconId!!)
                    .setText(R.id.tv_star_name, item.name)
                    .setText(R.id.tv_star_time, item.time)
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            SpUtil.put("star_position", position + 1)
            finish()
        }
        val list = findViewById<RecyclerView>(R.id.rv_star)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
    }
}
