/*
 * Callback for the week choice: it switches the fragment to week, then passes the fl_a_container
 * frame to setupViewGroup.
 */
package com.prisanex.starsign.home

import android.widget.FrameLayout
import app.permission.setupViewGroup
import com.welmeno.wallpaper.taotao.R
import com.welmeno.wallpaper.taotao.home.StarSignFragment

/**
 * 星座响应本周卡片回调
 */
class BannerOnWeekTab(private val fragment: StarSignFragment) : () -> Unit {
    override fun invoke() {

       fragment.switchToWeek()

       val activity = fragment.requireActivity()
       // The frame is looked up on every call, so it is found in whatever view the fragment holds
       // at that moment.
       val container = fragment.requireView().findViewById<FrameLayout>(R.id.fl_a_container)
       activity.setupViewGroup(container)
    }
}
