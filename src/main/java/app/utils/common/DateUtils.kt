package app.utils.common

import java.util.Calendar

object DateUtils {
    private val weekNames = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")

    /**
     * Today as [year, month, day], the month counted from 1.
     */
    fun today(): IntArray {
        val calendar = Calendar.getInstance()
        return intArrayOf(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH)
        )
    }

    /**
     * The weekday of a date whose month is counted from 1.
     */
    fun getWeekName(year: Int, month: Int, day: Int): String {
        val calendar = Calendar.getInstance()
        // Calendar counts months from 0, so month 1 becomes January. The time of day stays at the
        // current time.
        calendar.set(year, month - 1, day)
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so Sunday maps to index 0, 星期日.
        return weekNames[calendar.get(Calendar.DAY_OF_WEEK) - 1]
    }
}
