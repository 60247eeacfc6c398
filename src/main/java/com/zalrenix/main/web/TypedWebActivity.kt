package com.zalrenix.main.web

import app.common.util.SpUtil

/**
 * A web page with a "type": type 1 takes its address from the store, under the key that the
 * "url" extra names (where the splash stored the agreement pages).
 */
class TypedWebActivity : WebActivity() {

    /**
     * Any other type, or no type extra, falls back to the plain url extra.
     */
    override fun pageUrl(): String? =
        if (intent.getIntExtra("type", 0) == 1) SpUtil.get(intent.getStringExtra("url") ?: "") else super.pageUrl()
}
