/*
 * Opens the in-app web screens by starting an activity with url and title extras. The typed screen
 * also gets an integer type extra.
 */
package app.ui.navigation

import android.content.Context
import android.content.Intent

import com.zalrenix.main.web.WebActivity
import com.zalrenix.main.web.TypedWebActivity

/**
 * 打开网页H5
 */
object Navigator {

    /**
     * context must not be null, because the !! throws a NullPointerException before any activity
     * starts. A null url or title is passed on as a null extra.
     */
    fun openWebPage(context: Context?, url: String?, title: String?) {
        var intent = Intent()
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        intent.setClass(context!!, WebActivity::class.java)
        context.startActivity(intent)
    }

    fun openPageWithType(context: Context?, url: String?, title: String?, type: Int) {
        var intent = Intent()
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        intent.putExtra("type", type)
        intent.setClass(context!!, TypedWebActivity::class.java)
        context.startActivity(intent)
    }
}
