/*
 * Selects the fragment's tomorrow view when invoked, then calls setupViewGroup on the activity
 * with the fragment's fl_a_container frame.
 */
package com.prisanex.starsign.home

import android.widget.FrameLayout
import app.permission.setupViewGroup
import com.welmeno.wallpaper.taotao.R
import com.welmeno.wallpaper.taotao.home.StarSignFragment

/**
 * 星座响应明日卡片回调
 */
class BannerOnTomorrowTab(private val fragment: StarSignFragment) : () -> Unit {
    override fun invoke() {

        fragment.switchToTomorrow()

        // This must run while the fragment is attached and has a view, or requireActivity and
        // requireView throw IllegalStateException.
        val activity = fragment.requireActivity()
        val container = fragment.requireView().findViewById<FrameLayout>(R.id.fl_a_container)
        activity.setupViewGroup(container)
    }
}
