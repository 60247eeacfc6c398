package app.ui.util

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

/**
 * The status bar under each screen's top bar, on ImmersionBar.
 */
object StatusBarHelper {
    /**
     * Pads the top bar by the status bar's height, so its content sits below the bar.
     */
    fun applyTopPadding(activity: Activity, topBar: View) {
        // The padding is applied by ImmersionBar, not set here.
        ImmersionBar.setTitleBar(activity, topBar)
    }

    fun setDarkStatusBar(activity: Activity, dark: Boolean) {
        // dark = true gives dark status bar text, for light backgrounds. init applies the setting.
        ImmersionBar.with(activity).statusBarDarkFont(dark).init()
    }
}
