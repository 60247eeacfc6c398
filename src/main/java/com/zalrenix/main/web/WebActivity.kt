/*
 * Shows a page in a WebView under a title bar, with the title and address both taken from the
 * launching intent. Subclasses override pageUrl to find the address another way, as
 * TypedWebActivity does.
 */
package com.zalrenix.main.web

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import app.common.util.ClickDebouncer
import com.welmeno.wallpaper.taotao.R
import com.zalrenix.thfg.base.BaseActivity

/**
 * A web page: the "title" extra over the page of the "url" extra.
 */
open class WebActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_web

    /**
     * This is the single point where the address is chosen, and it is open so subclasses can
     * replace the lookup.
     */
    open fun pageUrl(): String? = intent.getStringExtra("url")

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        ClickDebouncer.bind(findViewById(R.id.iv_back)) { finish() }
        val webView = findViewById<WebView>(R.id.web_view)
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(pageUrl() ?: "")
    }

    override fun initViews() {}
}
