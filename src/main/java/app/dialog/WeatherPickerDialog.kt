/*
 * Weather picker that shows twelve fixed WeatherItem entries in a four-column grid. It reports the
 * tapped entry to OnSelectListener and then dismisses. initView sets the title, binds the close
 * icon, builds the grid and gives weatherList to a DiaryListAdapter. The adapter's click position
 * indexes straight back into weatherList.
 */
package app.dialog

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseDialog
import app.permission.setupViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.welmeno.wallpaper.taotao.R
import com.app.main.diary.DiaryListAdapter

class WeatherPickerDialog(val activity: Activity) : BaseDialog(activity) {

    interface OnSelectListener {
        fun onSelect(weatherItem: WeatherItem)
    }

    /**
     * This order is both the order on screen and the index onItemClick uses. With four columns,
     * the twelve entries fill three rows.
     */
    val weatherList = arrayListOf(
        WeatherItem(iconRes = R.mipmap.weather_qing, name = "晴天"),
        WeatherItem(iconRes = R.mipmap.weather_duoyun, name = "多云"),
        WeatherItem(iconRes = R.mipmap.weather_yin, name = "阴天"),
        WeatherItem(iconRes = R.mipmap.weather_xiaoyu, name = "小雨"),
        WeatherItem(iconRes = R.mipmap.weather_zhongyu, name = "中雨"),
        WeatherItem(iconRes = R.mipmap.weather_dayu, name = "大雨"),
        WeatherItem(iconRes = R.mipmap.weather_shandian, name = "闪电"),
        WeatherItem(iconRes = R.mipmap.weather_dafeng, name = "大风"),
        WeatherItem(iconRes = R.mipmap.weather_xue, name = "雪"),
        WeatherItem(iconRes = R.mipmap.weather_wu, name = "雾"),
        WeatherItem(iconRes = R.mipmap.weather_shachen, name = "沙尘暴"),
        WeatherItem(iconRes = R.mipmap.weather_weizhi, name = "未知")
    )
    var adapter: DiaryListAdapter? = null

    private var listener: OnSelectListener? = null

    fun onCancelClick(v: View) {
        dismiss()
    }

    /**
     * position is used as an index into weatherList, which works because the adapter was given
     * that same list. For example, position 4 selects the fifth entry.
     */
    fun onItemClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
        listener?.onSelect(weatherList[position])
        dismiss()
    }

    fun setListener(listener: OnSelectListener) {
        this.listener = listener
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_weather).text = "添加天气"
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            onCancelClick(it)
        }

        // Four spans per row in vertical orientation, so items wrap to a new row after every four.
        findViewById<RecyclerView>(R.id.rcv_weather).layoutManager =
            GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
        // The field stays null until initView runs, and the safe calls below allow for that.
        adapter = DiaryListAdapter()
        findViewById<RecyclerView>(R.id.rcv_weather).adapter = adapter
        adapter?.setNewInstance(weatherList)
        // The lambda's adapter parameter shadows the field; it is passed on to onItemClick, which
        // does not use it.
        adapter?.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
        activity.setupViewGroup(findViewById<FrameLayout>(R.id.fl_a_container), 1)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_weather
    }

    override fun getHeaderView(): Nothing? {
        return null
    }

    override fun getFooterView(): Nothing? {
        return null
    }

    override fun getWidthRatio(): Float {
        return 0.8f
    }


}
