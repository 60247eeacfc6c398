/*
 * Reuses the weather dialog's layout to offer four diary pictures. initView retitles it, wires the
 * close icon and fills a four-column grid. A tap wraps the picture's drawable id in IntValue,
 * passes it to the listener and dismisses.
 */
package app.diary.common.component

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseDialog
import app.dialog.IntValue
import app.dialog.WeatherItem
import com.app.main.diary.DiaryListAdapter
import com.welmeno.wallpaper.taotao.R

/**
 * Grid of the diary pictures on the weather dialog's layout; picking one reports it and closes.
 */
class ImageDialog(activity: Activity) : BaseDialog(activity) {

    /**
     * Receives the chosen picture as its drawable id.
     */
    interface OnSelectListener {
        fun onSelect(bean: IntValue)
    }

    /**
     * Null until setListener is called; a tap then only closes the dialog.
     */
    private var listener: OnSelectListener? = null

    private val pictures = arrayListOf(
        WeatherItem(R.mipmap.diary_picture_1, "图片1"),
        WeatherItem(R.mipmap.diary_picture_2, "图片2"),
        WeatherItem(R.mipmap.diary_picture_3, "图片3"),
        WeatherItem(R.mipmap.diary_picture_4, "图片4")
    )

    fun setListener(listener: OnSelectListener) {
        this.listener = listener
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_weather).text = "添加图片"
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
        val adapter = DiaryListAdapter()
        // Four columns, so the four pictures fill a single row.
        findViewById<RecyclerView>(R.id.rcv_weather).layoutManager = GridLayoutManager(context, 4)
        findViewById<RecyclerView>(R.id.rcv_weather).adapter = adapter
        adapter.setNewInstance(pictures)
        // position indexes pictures directly, because the adapter was given this same list in the
        // same order.
        adapter.setOnItemClickListener { _, _, position ->
            listener?.onSelect(IntValue(pictures[position].iconRes))
            dismiss()
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_weather

    /**
     * Nothing? narrows View?, so both header and footer are always absent.
     */
    override fun getHeaderView(): Nothing? = null

    override fun getFooterView(): Nothing? = null

    override fun getWidthRatio(): Float = 0.8f
}
