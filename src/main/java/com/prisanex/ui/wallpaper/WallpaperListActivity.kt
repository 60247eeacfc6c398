/*
 * Shows a two-column grid of wallpapers for the one category named by the "wallpaper_type" intent
 * extra. BaseActivity runs initData before initViews. initData reads the category, builds the
 * adapter and wires clicks to show an interstitial and then open the detail screen. initViews then
 * fills the adapter from getWallpapers, which builds image URLs from an asset base address. The
 * activity also writes flags into SpUtil during setup and on every pause.
 */
package com.prisanex.ui.wallpaper

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welmeno.wallpaper.taotao.R
import com.zalrenix.thfg.base.BaseActivity
import com.prisanex.ui.wallpaper.adapter.WallpaperAdapter
import com.prisanex.ui.wallpaper.model.Wallpaper
import app.permission.setupViewGroup
import common.ads.core.showInterstitial
import com.zalrenix.thfg.wallpaper.WallpaperDetailActivity
import app.common.util.SpUtil
import app.ui.util.StatusBarHelper

class WallpaperListActivity : BaseActivity() {

    /**
     * This default is replaced in initData by the intent extra before getWallpapers reads it.
     */
    var wallpaperType: String = "护眼"
    var adapter: WallpaperAdapter? = null

    override fun onPause() {
        super.onPause()
        // Written on every pause, not only the first one.
        SpUtil.put("isFirst",true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wallpaper_list
    }

    override fun initData(savedInstanceState: Bundle?) {
        val fyMore: FrameLayout = findViewById(R.id.fy_more)
        setupViewGroup(fyMore)

        SpUtil.put("is_wall",true)

        val topLayout: RelativeLayout = findViewById(R.id.rl_wallpaper_list_top)
        StatusBarHelper.applyTopPadding(
            this,
            topLayout
        )
        StatusBarHelper.setDarkStatusBar(this, true)
        // A missing extra makes the nullable toString return the text "null", which matches no
        // branch in getWallpapers, so the grid stays empty.
        wallpaperType = intent.getStringExtra("wallpaper_type").toString()
        findViewById<TextView>(R.id.iv_wallpaper_list_title).setText(wallpaperType)
        findViewById<ImageView>(R.id.iv_wallpaper_list_back).setOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.rv_wallpaper_list)?.layoutManager = GridLayoutManager(this, 2)
        adapter = WallpaperAdapter()
        // The interstitial call gets an empty callback, so the detail screen starts right away
        // instead of waiting for the ad to close.
        adapter?.setOnItemClick { wallpaper ->
            showInterstitial {}
            WallpaperDetailActivity.start(this@WallpaperListActivity, wallpaper)

        }
        // The adapter is attached with no items; the list is supplied in initViews, which runs
        // after this method.
        findViewById<RecyclerView>(R.id.rv_wallpaper_list)?.adapter = adapter
    }

    override fun initViews() {
        // Relies on initData having run first, so the adapter exists and wallpaperType holds the
        // intent's category.
        adapter?.setList(getWallpapers())
    }

    /**
     * Builds the list for the current category, numbering images from 1 and storing the category's
     * index as position. For example, with base "B/" and category "城市", image 3 becomes
     * "B/bizhi/city/3.jpg" with position 1. An unmatched category returns an empty list.
     */
    fun getWallpapers(): List<Wallpaper> {
        val wallpapers = mutableListOf<Wallpaper>()
        // The system property wins over the string resource. The base is joined without a
        // separator, so it must end with one.
        val assets = System.getProperty("assets.url") ?: getString(R.string.assets_url)
        when (wallpaperType) {

            "护眼" -> {
                for (i in 1..18) {
                    wallpapers.add(
                        Wallpaper(
                            position = 0,
                            imageId = i,
                            "",
                            "${assets}bizhi/eye/$i.jpg"
                        )
                    )
                }
            }

            "城市" -> {
                // 往后添所有城市图片
                for (i in 1..18) {
                    wallpapers.add(
                        Wallpaper(
                            position = 1,
                            imageId = i,
                            "",
                            "${assets}bizhi/city/$i.jpg"
                        )
                    )
                }
            }

            "美食" -> {
                for (i in 1..18) {
                    wallpapers.add(
                        Wallpaper(
                            position = 2,
                            imageId = i,
                            "",
                            "${assets}bizhi/delicacy/$i.jpg"
                        )
                    )
                }
            }

            "风景" -> {
                for (i in 1..18) {
                    wallpapers.add(
                        Wallpaper(
                            position = 3,
                            imageId = i,
                            "",
                            "${assets}bizhi/landscape/$i.jpg"
                        )
                    )
                }
            }

            "萌宠" -> {
                for (i in 1..18) {
                    wallpapers.add(
                        Wallpaper(
                            position = 4,
                            imageId = i,
                            "",
                            "${assets}bizhi/animal/$i.jpg"
                        )
                    )
                }
            }

            "花卉" -> {
                // This category has 8 images, while the others have 18.
                for (i in 1..8) {
                    wallpapers.add(
                        Wallpaper(
                            position = 5,
                            imageId = i,
                            "",
                            "${assets}bizhi/qxhh/$i.jpg"
                        )
                    )
                }
            }
        }
        return wallpapers
    }
}
