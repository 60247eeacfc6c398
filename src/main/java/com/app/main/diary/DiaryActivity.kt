package com.app.main.diary

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.welmeno.wallpaper.taotao.R
import com.app.main.base.BaseActivity
import common.data.local.db.DiaryBean
import common.ads.core.showInterstitial
import common.data.local.db.DiaryStore
import app.common.util.ClickDebouncer
import common.utils.helper.StatusBarHelper
import common.utils.helper.DateUtils
import common.data.local.db.prefs.store.PrefsStorage

class DiaryActivity : BaseActivity() {

    /**
     * Read once when the activity is created; indexes 0, 1 and 2 are used as year, month and day,
     * so a day change while open keeps the old date.
     */
    private var date: IntArray? = PrefsStorage.getToday()

    override fun getLayoutId(): Int = R.layout.activity_diary

    override fun onResume() {
        super.onResume()
    }

    override fun initViews() {
        findViewById<TextView>(R.id.tv_date).text = "/${date!![1]}月"
        findViewById<TextView>(R.id.tv_date1).text = date!![2].toString()
        findViewById<TextView>(R.id.tv_week).text = DateUtils.weekName(date!![0], date!![1], date!![2])
        findViewById<TextView>(R.id.tv_nyr).text = "${date!![0]}年${date!![1]}月${date!![2]}日"
    }

    override fun initData(savedInstanceState: Bundle?) {
        val top = findViewById<RelativeLayout>(R.id.rl_diary_top)
        StatusBarHelper.adjustForStatusBar(this, top)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        // Debounced so rapid taps do not open several interstitials or screens.
        ClickDebouncer.bind(findViewById<ImageView>(R.id.iv_cal), object : ClickDebouncer.OnEvent {
            override fun run() {
                this@DiaryActivity.showInterstitial {
                    startActivity(Intent(this@DiaryActivity, DiaryListActivity::class.java))
                }
            }
        })

        ClickDebouncer.bind(findViewById<TextView>(R.id.tv_write_rj), object : ClickDebouncer.OnEvent {
            override fun run() {
                this@DiaryActivity.showInterstitial {
                    // Counts entries whose date array matches today's by content, so five entries
                    // for the same day block a sixth.
                    val todayCount = DiaryStore.getAll().count { it.date.contentEquals(date) }
                    // The limit is checked only after the interstitial callback runs, so the ad
                    // may show even when writing is refused.
                    if (todayCount >= 5) {
                        Toast.makeText(this@DiaryActivity, "同一天内，最多可写5篇日记", Toast.LENGTH_SHORT).show()
                        return@showInterstitial
                    }
                    // The new entry carries the same date array the count compared against.
                    DiaryEditActivity.start(this@DiaryActivity, DiaryBean(date = date))
                }
            }
        })
    }
}
