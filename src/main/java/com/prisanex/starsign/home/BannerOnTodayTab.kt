/*
 * Invoked as a callback, it selects the fragment's today view and then gives the fl_a_container
 * frame to the activity's setupViewGroup.
 */
package com.prisanex.starsign.home

import android.widget.FrameLayout
import app.permission.setupViewGroup
import com.welmeno.wallpaper.taotao.R
import com.welmeno.wallpaper.taotao.home.StarSignFragment

/**
 * 星座响应今日卡片回调
 */
class BannerOnTodayTab(private val fragment: StarSignFragment) : () -> Unit {
    override fun invoke() {

        // The switch runs first, so setupViewGroup is called only after the today view has been
        // selected.
        fragment.switchToToday()

        val activity = fragment.requireActivity()
        val container = fragment.requireView().findViewById<FrameLayout>(R.id.fl_a_container)
        activity.setupViewGroup(container)
    }
}
