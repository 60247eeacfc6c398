/*
 * Draws one month as a seven-column GridLayout. refresh rebuilds every cell: the weekday header,
 * blanks up to the first day's weekday, then one TextView per day. setYearMonth and setDate only
 * store values; nothing changes on screen until refresh or updateSelection. prevMonth and
 * nextMonth step through one month index, rebuild, then report.
 */
package com.app.main.diary

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.GridLayout
import android.widget.TextView
import com.welmeno.wallpaper.taotao.R
import java.util.Calendar

/**
 * A month grid of day numbers, a week to a row, with the chosen day marked; a tap chooses a day.
 */
class CalendarView(context: Context, attrs: AttributeSet? = null) : GridLayout(context, attrs) {

    class DateDraw(val date: IntArray)

    /**
     * Month counted from 1, like the date arrays.
     */
    private var year = 0
    private var month = 0
    /**
     * [0, 0, 0] matches no day, so nothing is marked until setDate or a tap.
     */
    private var chosen = IntArray(3)
    private var onChoose: ((CalendarView, DateDraw) -> Unit)? = null
    private var onPagerChange: ((Int, IntArray) -> Unit)? = null

    init {
        columnCount = 7
    }

    /** The shown month, "year.month". */
    fun setYearMonth(yearMonth: String) {
        // For example, "2024.5" gives year 2024, month 5; a non-numeric part throws
        // NumberFormatException.
        val parts = yearMonth.split(".").map { it.toInt() }
        year = parts[0]
        month = parts[1]
    }

    /** The chosen day, "year.month.day". */
    fun setDate(date: String) {
        chosen = date.split(".").map { it.toInt() }.toIntArray()
    }

    fun setOnSingleChooseListener(listener: (CalendarView, DateDraw) -> Unit) {
        onChoose = listener
    }

    /** The listener gets the month's index (year * 12 + month - 1) and [year, month]. */
    fun setOnPagerChangeListener(listener: (Int, IntArray) -> Unit) {
        onPagerChange = listener
    }

    fun prevMonth() = moveMonth(-1)

    fun nextMonth() = moveMonth(1)

    fun updateSelection() = refresh()

    private fun moveMonth(step: Int) {
        // One month index turns year changes into plain arithmetic. January 2024 stepped by -1
        // gives 2024*12 + 0 - 1 = 24287, so year 2023 and month 24287 % 12 + 1 = 12.
        val index = year * 12 + month - 1 + step
        year = index / 12
        month = index % 12 + 1
        refresh()
        // Reports after the grid is rebuilt, with the same index and the new [year, month].
        onPagerChange?.invoke(index, intArrayOf(year, month))
    }

    fun refresh() {
        // Clears all cells first, so repeated calls never stack a second month.
        removeAllViews()
        "日一二三四五六".forEach { addCell(it.toString()) }
        val calendar = Calendar.getInstance()
        calendar.set(year, month - 1, 1)
        // DAY_OF_WEEK counts Sunday as 1, matching the header's order. A month starting on
        // Wednesday (4) gets 3 blanks.
        repeat(calendar.get(Calendar.DAY_OF_WEEK) - 1) { addCell("") }
        for (day in 1..calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            val date = intArrayOf(year, month, day)
            addCell(day.toString()).apply {
                // Compares whole [year, month, day] arrays, so the mark shows only in the chosen
                // day's own month.
                isSelected = date.contentEquals(chosen)
                if (isSelected) {
                    setBackgroundResource(R.color.tab_selected)
                    setTextColor(Color.WHITE)
                }
                setOnClickListener {
                    // The rebuild happens before the listener runs, so the new mark is already
                    // drawn when it is told.
                    chosen = date
                    refresh()
                    onChoose?.invoke(this@CalendarView, DateDraw(date))
                }
            }
        }
    }

    private fun addCell(text: String) = TextView(context).also {
        it.text = text
        it.gravity = Gravity.CENTER
        it.setTextColor(Color.BLACK)
        // Width 0 with column weight 1 splits the row evenly across the seven columns.
        addView(it, LayoutParams(spec(UNDEFINED), spec(UNDEFINED, 1f)).apply {
            width = 0
            // 40 dp converted to pixels with the screen density.
            height = (40 * resources.displayMetrics.density).toInt()
        })
    }
}
