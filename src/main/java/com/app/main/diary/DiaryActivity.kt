/*
 * Shows the diary home screen. The activity holds a date array and passes it with itself to
 * setupDiaryHome, which fills the date labels and wires the back, calendar and write buttons. The
 * calendar and write actions run inside showInterstitial callbacks, and writing is refused once
 * five stored entries share the date.
 */
package com.app.main.diary

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.welmeno.wallpaper.taotao.R
import com.zalrenix.thfg.base.BaseActivity
import app.diary.common.component.DiaryBean
import common.ads.core.showInterstitial
import app.diary.common.component.DiaryStore
import app.common.util.ClickDebouncer
import app.ui.util.StatusBarHelper
import app.utils.common.DateUtils

class DiaryActivity : BaseActivity() {

    private var date: IntArray? = DateUtils.today()

    override fun getLayoutId(): Int = R.layout.activity_diary

    override fun onResume() {
        super.onResume()
    }

    override fun initViews() {}

    override fun initData(savedInstanceState: Bundle?) = window.decorView.setupDiaryHome(this, date)
}

/**
 * The diary home on DiaryActivity's layout under this root view, for DiaryActivity and for
 * FourthTabFragment.
 */
fun View.setupDiaryHome(activity: Activity, date: IntArray?) {
    // Expects a non-null array of at least three values in year, month, day order, matching how
    // tv_nyr formats them. A null date throws here.
    findViewById<TextView>(R.id.tv_date).text = "/${date!![1]}月"
    findViewById<TextView>(R.id.tv_date1).text = date!![2].toString()
    findViewById<TextView>(R.id.tv_week).text = DateUtils.getWeekName(date!![0], date!![1], date!![2])
    findViewById<TextView>(R.id.tv_nyr).text = "${date!![0]}年${date!![1]}月${date!![2]}日"
    val top = findViewById<RelativeLayout>(R.id.rl_diary_top)
    StatusBarHelper.applyTopPadding(activity, top)

    findViewById<ImageView>(R.id.iv_back).setOnClickListener { activity.finish() }

    ClickDebouncer.bind(findViewById<ImageView>(R.id.iv_cal), object : ClickDebouncer.OnEvent {
        override fun run() {
            activity.showInterstitial {
                activity.startActivity(Intent(activity, DiaryCalendarActivity::class.java))
            }
        }
    })

    ClickDebouncer.bind(findViewById<TextView>(R.id.tv_write_rj), object : ClickDebouncer.OnEvent {
        override fun run() {
            activity.showInterstitial {
                // Arrays compare by reference, so contentEquals is needed to match separately
                // built arrays element by element.
                val todayCount = DiaryStore.getAll().count { it.date.contentEquals(date) }
                if (todayCount >= 5) {
                    Toast.makeText(activity, "同一天内，最多可写5篇日记", Toast.LENGTH_SHORT).show()
                    return@showInterstitial
                }
                // The new entry carries the same date array that the count above checked.
                DiaryEditActivity.start(activity, DiaryBean(date = date))
            }
        }
    })
}
