/*
 * Shows a dialog with a four-column grid of twelve mood icons. Tapping one hands its entry to the
 * registered listener and closes the dialog. initView fills the grid from the fixed list, wires
 * the close button and item clicks, and passes a container view to the activity's setupViewGroup.
 * The listener is optional, so set it before the user taps: with none set, a tap only dismisses.
 */
package app.dialog

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welmeno.wallpaper.taotao.R
import com.app.main.diary.DiaryListAdapter as FeelAdapter
import app.dialog.WeatherItem as FeelBean

import app.base.BaseDialog
import app.permission.setupViewGroup

class FeelDialog(private val activity: Activity) : BaseDialog(activity) {

    /**
     * Stays null until setListener is called, and the item click then only closes the dialog.
     */
    private var listener: OnFeelSelectListener? = null
    /**
     * Created in initView, so it stays null until the view is built. Later calls go through safe
     * calls.
     */
    private var adapter: FeelAdapter? = null

    // 心情图标资源 id 与心情名称
    private val feelList = arrayListOf(
        FeelBean(R.mipmap.feel_kaixin, "开心"),
        FeelBean(R.mipmap.feel_tiaopi, "调皮"),
        FeelBean(R.mipmap.feel_deyi, "得意"),
        FeelBean(R.mipmap.feel_xingfu, "幸福"),

        FeelBean(R.mipmap.feel_kongju, "恐惧"),
        FeelBean(R.mipmap.feel_shangxin, "伤心"),
        FeelBean(R.mipmap.feel_jiaolv, "焦虑"),
        FeelBean(R.mipmap.feel_shengqi, "生气"),

        FeelBean(R.mipmap.feel_sikao, "思考"),
        FeelBean(R.mipmap.feel_shiwang, "失望"),
        FeelBean(R.mipmap.feel_exin, "恶心"),
        FeelBean(R.mipmap.feel_pingjing, "平静")
    )

    fun setListener(listener: OnFeelSelectListener) {
        this.listener = listener
    }

    override fun getWidthRatio(): Float = 0.8f

    /**
     * Reuses the layout whose title, close button and list ids are looked up below. The title text
     * is overwritten for moods.
     */
    override fun getLayoutId(): Int = R.layout.dialog_weather

    override fun initView() {
        findViewById<TextView>(R.id.tv_weather).text = "添加心情"

        findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }

        // Four columns over the twelve entries give three rows of four.
        findViewById<RecyclerView>(R.id.rcv_weather).layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
        adapter = FeelAdapter()
        findViewById<RecyclerView>(R.id.rcv_weather).adapter = adapter
        adapter?.setNewInstance(feelList)

        // position indexes feelList directly, which holds because the adapter was filled from that
        // same list. For example, position 5 yields the 伤心 entry.
        adapter?.setOnItemClickListener { adapter, view, position ->
            listener?.onFeelSelected(feelList[position])
            dismiss()
        }
        activity.setupViewGroup(findViewById<FrameLayout>(R.id.fl_a_container), 1)
    }

    override fun getHeaderView(): Nothing? {
        return null
    }

    override fun getFooterView(): Nothing? {
        return null
    }

    interface OnFeelSelectListener {
        fun onFeelSelected(weather: FeelBean)
    }
}
