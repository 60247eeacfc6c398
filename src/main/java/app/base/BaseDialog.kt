package app.base

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout

/**
 * A centred dialog: the layout of getLayoutId between an optional header and footer, as wide as
 * getWidthRatio of the screen; initView runs once the views exist.
 */
abstract class BaseDialog(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window feature has to be requested before setContentView is called, so this comes
        // before any content is built.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        getHeaderView()?.let { root.addView(it) }
        // The layout attaches to root at this point, so the vertical order is header, layout,
        // footer.
        layoutInflater.inflate(getLayoutId(), root, true)
        getFooterView()?.let { root.addView(it) }
        setContentView(root)
        // A transparent window background means only the layout's own background shows. For
        // example, a 1080 px wide screen with ratio 0.8 gives a window 864 px wide.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(
            (context.resources.displayMetrics.widthPixels * getWidthRatio()).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // initView runs last, so findViewById can find the inflated views.
        initView()
    }

    abstract fun initView()
    abstract fun getLayoutId(): Int
    abstract fun getHeaderView(): View?
    abstract fun getFooterView(): View?
    abstract fun getWidthRatio(): Float
}
