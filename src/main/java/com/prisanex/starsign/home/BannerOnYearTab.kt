/*
 * When invoked, it moves the fragment to its year view and then hands its fl_a_container frame to
 * the activity's setupViewGroup.
 */
package com.prisanex.starsign.home

import android.widget.FrameLayout
import app.permission.setupViewGroup
import com.welmeno.wallpaper.taotao.R
import com.welmeno.wallpaper.taotao.home.StarSignFragment

/**
 * 星座响应今年卡片回调
 */
class BannerOnYearTab(private val fragment: StarSignFragment) : () -> Unit {
    override fun invoke() {

        // This keeps the same order as the other banner callbacks: switch the view first, then set
        // up the container.
        fragment.switchToYear()

        val activity = fragment.requireActivity()
        val container = fragment.requireView().findViewById<FrameLayout>(R.id.fl_a_container)
        activity.setupViewGroup(container)
    }
}
