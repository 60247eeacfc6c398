/*
 * Base for the app's activities. onCreate applies the theme, inflates getLayoutId, locks the
 * screen to portrait, sets up the immersion bar and then calls initialize. initialize runs
 * initData before initViews, and subclasses override it to add steps ahead of that pair.
 */
package com.zalrenix.thfg.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.welmeno.wallpaper.taotao.R

abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so the inflated views pick it up.
        setTheme(R.style.Theme_WallpaperPro)
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // Any exception from the orientation request is swallowed, so creation continues either
        // way.
        try {
            //让app只能竖屏
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }catch (e:Exception){

        }
        initImmersionBar()
        this.initialize(savedInstanceState)

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    open fun initialize(savedInstanceState: Bundle?) {
        initData(savedInstanceState)
        initViews()
    }

    abstract fun getLayoutId(): Int
    abstract fun initData(savedInstanceState: Bundle?)
    abstract fun initViews()

    /**
     * 初始化沉浸式
     * Init immersion bar.
     */
    open fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .navigationBarColor(R.color.black)
            .init()
    }


}
