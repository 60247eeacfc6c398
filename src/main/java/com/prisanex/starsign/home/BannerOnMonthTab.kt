/*
 * Callback that switches the fragment to its month view, then passes the fragment's fl_a_container
 * frame to the activity's setupViewGroup.
 */
package com.prisanex.starsign.home

import android.widget.FrameLayout
import app.permission.setupViewGroup
import com.welmeno.wallpaper.taotao.R
import com.welmeno.wallpaper.taotao.home.StarSignFragment

/**
 * 星座响应本月卡片回调
 */
class BannerOnMonthTab(private val fragment: StarSignFragment) : () -> Unit {
    override fun invoke() {

        fragment.switchToMonth()

        // Both require calls throw IllegalStateException if the fragment is detached or has no
        // view, so invoke only while its view exists.
        val activity = fragment.requireActivity()
        val container = fragment.requireView().findViewById<FrameLayout>(R.id.fl_a_container)
        activity.setupViewGroup(container)
    }
}
