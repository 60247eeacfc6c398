/*
 * Fills the about screen's title and a version line from AppUtil.versionName, and closes on a
 * debounced back tap.
 */
package com.zalrenix.thfg.feedback

import android.os.Bundle
import android.widget.TextView
import app.common.util.ClickDebouncer
import com.welmeno.wallpaper.taotao.R
import com.zalrenix.thfg.base.BaseActivity
import common.core.util.AppUtil

/**
 * About: the app's name and version.
 */
class AboutActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_about

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text = "关于我们"
        // A null version name is concatenated as the text null.
        findViewById<TextView>(R.id.tv_version).text = "版本号：" + AppUtil.versionName()
        ClickDebouncer.bind(findViewById(R.id.iv_back)) { finish() }
    }

    override fun initViews() {}
}
