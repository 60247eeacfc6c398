/*
 * Callback that starts StarSettingActivity from the fragment and asks for a result under request
 * code 999.
 */
package com.prisanex.starsign.home

import android.content.Intent
import com.welmeno.wallpaper.taotao.home.StarSettingActivity
import com.welmeno.wallpaper.taotao.home.StarSignFragment

/**
 * 打开图片选择页面的回调
 */
class OpenImagePickerAction(private val fragment: StarSignFragment) : () -> Unit {
    /**
     * Because the fragment starts the activity, the result comes back to the fragment's
     * onActivityResult, tagged with 999.
     */
    override fun invoke() {
        // 启动图片选择器页面，并设置请求码
        // 跳转到图片选择页面
        fragment.startActivityForResult(
            Intent(fragment.requireContext(), StarSettingActivity::class.java),
            999 // 请求码，用于标识请求
        )
    }
}
