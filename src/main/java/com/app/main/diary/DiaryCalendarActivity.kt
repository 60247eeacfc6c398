/*
 * Shows a month calendar with the diaries saved for one selected day, found by filtering every
 * stored diary by date. Tapping a day stores it in selectedDate and reloads the list. Paging
 * months only retitles the header. The arrow buttons page the calendar. Adding or tapping a diary
 * opens DiaryEditActivity with this activity as its TextCallback, so onText reloads the list when
 * the editor reports back.
 */
package com.app.main.diary

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welmeno.wallpaper.taotao.R
import com.zalrenix.thfg.base.BaseActivity
import com.app.main.diary.CalendarView

import app.common.util.ClickDebouncer
import app.ui.util.StatusBarHelper
import app.permission.setupViewGroup
import app.dialog.TextCallback
import app.diary.common.component.DiaryStore
import app.diary.common.component.DiaryBean
import app.utils.common.DateUtils

class DiaryCalendarActivity: BaseActivity(), TextCallback {

    override fun getLayoutId(): Int = R.layout.activity_diary_calendar

    private var adapter: DiaryAdapter? = null


    override fun onResume() {
        super.onResume()
    }

    /**
     * Year, month and day of the chosen day, in that order, starting at today; each diary's date
     * is compared against it.
     */
    private var selectedDate: IntArray? = DateUtils.today()
    /**
     * Diaries listed for selectedDate; item clicks index into it, so it must stay the same list
     * the adapter holds.
     */
    private var diaries: List<DiaryBean>? = null



    /**
     * Callback from the editor: re-reads the store for the selected day and refreshes the
     * calendar's selection.
     */
    override fun onText(status: String) {
        refreshDiaries()
        findViewById<CalendarView>(R.id.calendarView).updateSelection()
    }

    private fun refreshDiaries() {
        // contentEquals compares elements, since == on IntArray compares identity; [2024,5,3]
        // matches any array holding those three values.
        diaries = DiaryStore.getAll().filter { it.date.contentEquals(selectedDate!!) }
        findViewById<RecyclerView>(R.id.rcv_diary).visibility= View.VISIBLE
        adapter?.setNewData(diaries as MutableList<DiaryBean>)
    }

    override fun initData(savedInstanceState: Bundle?) {
        val flRoot = findViewById<FrameLayout>(R.id.fy_rl)
        setupViewGroup(flRoot)
        val rlCalendarTop = findViewById<RelativeLayout>(R.id.rl_calendar_top)
        StatusBarHelper.applyTopPadding(this, rlCalendarTop)
        StatusBarHelper.setDarkStatusBar(this, true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        ClickDebouncer.bind(findViewById(R.id.iv_left)) {
            findViewById<CalendarView>(R.id.calendarView).prevMonth()
        }
        ClickDebouncer.bind(findViewById(R.id.iv_right)) {
            findViewById<CalendarView>(R.id.calendarView).nextMonth()
        }
        ClickDebouncer.bind(findViewById(R.id.iv_add)) {

            // Caps entries at five per day: with five listed a toast is shown and the editor is
            // not opened; null diaries counts as zero.
            if ((diaries?.size ?: 0) >= 5) {
                Toast.makeText(this, "同一天内，最多可写5篇日记", Toast.LENGTH_SHORT).show()
                return@bind
            }
            // The new diary is pre-dated to the selected day.
            DiaryEditActivity.start(this, DiaryBean(date = selectedDate),this)
        }


        findViewById<RecyclerView>(R.id.rcv_diary).layoutManager = object : LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean = false
        }
        adapter = DiaryAdapter()
        findViewById<RecyclerView>(R.id.rcv_diary).adapter = adapter
        adapter?.setOnItemClickListener { adapter, view, position ->
            DiaryEditActivity.start(this, diaries!![position],this)
        }
        adapter?.setEmptyView(R.layout.layout_empty)
    }

    override fun initViews() {
        // For [2024,5,3] the header reads "2024年5月".
        findViewById<TextView>(R.id.tv_solar).text="${selectedDate!![0]}年${selectedDate!![1]}月"
        findViewById<CalendarView>(R.id.calendarView).apply {
            // The calendar takes dot-separated strings, here "2024.5" for the month and "2024.5.3"
            // for the day.
            setYearMonth("${selectedDate!![0]}.${selectedDate!![1]}")
            setDate("${selectedDate!![0]}.${selectedDate!![1]}.${selectedDate!![2]}")
            refresh()
        }

        refreshDiaries()
        findViewById<CalendarView>(R.id.calendarView).setOnSingleChooseListener { calendarView, dateDraw ->
            selectedDate = dateDraw.date
            refreshDiaries()
        }
        findViewById<CalendarView>(R.id.calendarView).setOnPagerChangeListener { position, canAccessData ->
            Log.e("position",position.toString())
            // canAccessData carries the paged-to year and month; paging leaves selectedDate
            // unchanged.
            findViewById<TextView>(R.id.tv_solar).text="${canAccessData!![0]}年${canAccessData[1]}月"
        }
    }

}
