/*
 * Builds a home screen where category images, a settings icon and an underlined text link each
 * open another screen from a ClickDebouncer callback wrapped in withStoragePermission. initViews
 * sets the is_wall preference, applies top padding to the top bar and binds every listener.
 * onResume reads that preference, clears it and calls setupViewGroup on the fy_home container. The
 * preference is the only state the two methods share, so the setup runs only on a resume that
 * follows initViews setting it.
 */
package com.zalrenix.thfg.wallpaper

import android.graphics.Paint
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.welmeno.wallpaper.taotao.R
import com.zalrenix.thfg.base.BaseLazyFragment
import com.zalrenix.thfg.feedback.SettingActivity
import com.prisanex.ui.wallpaper.WallpaperListActivity

import org.jetbrains.anko.startActivity

import app.permission.withStoragePermission
import app.permission.setupViewGroup

import app.common.util.ClickDebouncer
import app.common.util.SpUtil
import app.ui.util.StatusBarHelper
import app.ui.navigation.Navigator

/**
 * Home screen of wallpaper categories, with a settings entry and a filing-record link; every tap
 * goes through withStoragePermission before it navigates.
 */
class WallpaperHomeFragment : BaseLazyFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_wallpaper_home

    override fun initViews() {
        // Set before any listener is bound; onResume clears it, so each call to initViews arms at
        // most one setupViewGroup call.
        SpUtil.putBoolean("is_wall", true)
        //设置顶部布局
        StatusBarHelper.applyTopPadding(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_wallpaper_top))
        StatusBarHelper.setDarkStatusBar(requireActivity(), true)
        // Each bind pairs one view with an OnEvent, and run() holds that view's tap action.
        ClickDebouncer.bind(requireView().findViewById<ImageView>(R.id.iv_wallpaper_setting), object : ClickDebouncer.OnEvent {
            override fun run() {
                // Navigation sits inside the callback passed to withStoragePermission rather
                // than after the call, so it depends on that helper invoking the callback.
                requireActivity().withStoragePermission {
                    requireActivity().startActivity<SettingActivity>()
                }
            }
        })
        ClickDebouncer.bind(requireView().findViewById<ImageView>(R.id.iv_food), object : ClickDebouncer.OnEvent {
            override fun run() {
                requireActivity().withStoragePermission {
                    // The five category images open the same list activity and differ only in the
                    // wallpaper_type extra, so adding a category means another bind with its own
                    // label.
                    requireActivity().startActivity<WallpaperListActivity>("wallpaper_type" to "花卉")
                }
            }
        })
        ClickDebouncer.bind(requireView().findViewById<ImageView>(R.id.iv_city), object : ClickDebouncer.OnEvent {
            override fun run() {
                requireActivity().withStoragePermission {
                    requireActivity().startActivity<WallpaperListActivity>("wallpaper_type" to "城市")
                }
            }
        })
        ClickDebouncer.bind(requireView().findViewById<ImageView>(R.id.iv_eye), object : ClickDebouncer.OnEvent {
            override fun run() {
                requireActivity().withStoragePermission {
                    requireActivity().startActivity<WallpaperListActivity>("wallpaper_type" to "护眼")
                }
            }
        })
        ClickDebouncer.bind(requireView().findViewById<ImageView>(R.id.iv_pet), object : ClickDebouncer.OnEvent {
            override fun run() {
                requireActivity().withStoragePermission {
                    requireActivity().startActivity<WallpaperListActivity>("wallpaper_type" to "萌宠")
                }
            }
        })
        ClickDebouncer.bind(requireView().findViewById<ImageView>(R.id.iv_scenery), object : ClickDebouncer.OnEvent {
            override fun run() {
                requireActivity().withStoragePermission {
                    requireActivity().startActivity<WallpaperListActivity>("wallpaper_type" to "风景")
                }
            }
        })

        // Assigning flags replaces the paint's existing flags instead of adding
        // UNDERLINE_TEXT_FLAG to them.
        requireView().findViewById<TextView>(R.id.tv_home_bah).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        ClickDebouncer.bind(requireView().findViewById<TextView>(R.id.tv_home_bah), object : ClickDebouncer.OnEvent {
            override fun run() {
                requireActivity().withStoragePermission {
                    // Opens the filing-record page, with the third argument as the page title.
                    Navigator.openWebPage(
                        requireActivity(),
                        "https://beian.miit.gov.cn/#/Integrated/recordQuery",
                        "ICP/IP地址/域名信息备案管理系统"
                    )
                }
            }
        })
    }

    /**
     * Nothing is loaded here; all work happens in initViews and onResume.
     */
    override fun initData() {}

    override fun onResume() {
        super.onResume()
        // The flag is set in initViews and consumed on the next resume
        if (SpUtil.getBoolean("is_wall")) {
            SpUtil.putBoolean("is_wall", false)
            // Reached only when the preference was true, and it is cleared first, so later resumes
            // skip this until initViews sets it again.
            requireActivity().setupViewGroup(requireView().findViewById<FrameLayout>(R.id.fy_home))
        }
    }
}
