/*
 * Drives the diary feature end to end: writing from FourthTabFragment, the five-per-day limit,
 * title and content checks, opening a diary locked and then editing and deleting it, leaving with
 * unsaved text, and moving between months in the calendar. Each activity start is taken from the
 * starting activity's shadow and relaunched by started(), so every screen is a real activity built
 * from the recorded intent. Results are checked in DiaryStore, in SpUtil and in the data of the
 * calendar's DiaryAdapter.
 */
package com.app.main.diary

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.common.util.SpUtil
import app.diary.common.component.DiaryBean
import app.diary.common.component.DiaryStore
import app.dialog.BottomActionDialog
import app.dialog.DeleteConfirmDialog
import app.dialog.LogoutDialog
import app.utils.common.DateUtils
import com.welmeno.wallpaper.taotao.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.Device
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class DiaryTest {
    /**
     * Year, month and day, with the month counted from 1, as the calendar arithmetic further down
     * assumes.
     */
    private val today = DateUtils.today()

    /**
     * Hosts FourthTabFragment in the content view of a plain activity; commitNow makes its views
     * exist before the method returns.
     */
    private fun tab(): AppCompatActivity {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, FourthTabFragment()).commitNow()
        return host
    }

    /**
     * Fails if no activity was started or if the intent targets another class, then builds T from
     * that very intent so its extras reach it.
     */
    private inline fun <reified T : Activity> started(from: Activity): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(T::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** Past the click debouncer's 2 s window. */
    private fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

    /**
     * A RecyclerView in a test has no view holders until it is measured and laid out. Here it gets
     * a 1080 px exact width and a height of at most 1920 px.
     */
    private fun RecyclerView.clickItem(position: Int) {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * The weather, feel and picture pickers are all dialogs whose list uses the id rcv_weather, so
     * one helper serves all three.
     */
    private fun pick(position: Int) =
        ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rcv_weather).clickItem(position)

    /**
     * The calendar screen's diaries, read straight from its adapter.
     */
    private fun titles(calendar: Activity) =
        (calendar.findViewById<RecyclerView>(R.id.rcv_diary).adapter as DiaryAdapter).data.map { it.title }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun diaryTabWritesADiaryThatTheCalendarListsOnToday() {
        val host = tab()
        // The week name for today is shown as soon as the tab opens.
        assertEquals(DateUtils.getWeekName(today[0], today[1], today[2]), text(host, R.id.tv_week))
        host.click(R.id.tv_write_rj)
        val edit = started<DiaryEditActivity>(host)
        edit.type(R.id.et_title, "春游")
        edit.type(R.id.et_content, "去公园")
        edit.click(R.id.ll_select_weather)
        // In the picker dialogs, position 1 of the weather list, position 0 of the feel list and
        // position 2 of the picture list are the values asserted after saving, the last one being
        // R.mipmap.diary_picture_3.
        pick(1)
        edit.click(R.id.ll_select_feel)
        pick(0)
        edit.click(R.id.ll_img)
        pick(2)
        assertEquals("多云", text(edit, R.id.tv_add_weather))
        // Storage is added before each save in these tests.
        Device.addStorage()
        edit.click(R.id.iv_save)
        assertTrue(edit.isFinishing)
        // single() also checks that exactly one diary was written; a first diary on an empty store
        // gets id 1.
        val saved = DiaryStore.getAll().single()
        assertEquals(listOf(1, "春游", "去公园", "多云", "开心", R.mipmap.diary_picture_3),
            listOf(saved.id, saved.title, saved.content, saved.weather!!.name, saved.feel!!.name, saved.image!!.value))
        assertArrayEquals(today, saved.date)
        host.click(R.id.iv_cal)
        assertEquals(listOf("春游"), titles(started<DiaryCalendarActivity>(host)))
    }

    @Test
    fun aSixthDiaryOnOneDayIsRefused() {
        (1..5).forEach { DiaryStore.update(DiaryBean(it, today, "t$it", "c")) }
        val host = tab()
        host.click(R.id.tv_write_rj)
        // The write button starts nothing once the day is full.
        assertNull(shadowOf(host).nextStartedActivity)
        host.click(R.id.iv_cal)
        val calendar = started<DiaryCalendarActivity>(host)
        calendar.click(R.id.iv_add)
        // The calendar's add button refuses as well, so two toasts are counted, the latest being
        // the limit message.
        assertNull(shadowOf(calendar).nextStartedActivity)
        assertEquals(2, ShadowToast.shownToastCount())
        assertEquals("同一天内，最多可写5篇日记", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun emptyTitleOrContentSavesNothingAndTheWeekNameFollowsTheDate() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // 2024-01-01 was a Monday, so tv_week follows the diary's date rather than today.
        DiaryEditActivity.start(host, DiaryBean(date = intArrayOf(2024, 1, 1)))
        val edit = started<DiaryEditActivity>(host)
        assertEquals("星期一", text(edit, R.id.tv_week))
        Device.addStorage()
        // With both fields empty, the title is checked first.
        edit.click(R.id.iv_save)
        assertEquals("请编辑日记标题", ShadowToast.getTextOfLatestToast())
        edit.type(R.id.et_title, "标题")
        // Without this, the second click on iv_save would fall inside the debouncer's window and
        // be ignored.
        later()
        edit.click(R.id.iv_save)
        assertEquals("请编辑日记内容", ShadowToast.getTextOfLatestToast())
        // Neither refusal saved anything or closed the screen.
        assertTrue(DiaryStore.getAll().isEmpty())
        assertFalse(edit.isFinishing)
    }

    @Test
    fun anOpenedDiaryIsLockedThenEditedKeepingItsIdThenDeleted() {
        // Diary 3 exists while the id counter stands at 5, so an edit must keep id 3 and leave the
        // counter alone.
        DiaryStore.update(DiaryBean(3, today, "旧标题", "内容"))
        SpUtil.putInt("diary_id", 5)
        val host = tab()
        host.click(R.id.iv_cal)
        val calendar = started<DiaryCalendarActivity>(host)
        calendar.findViewById<RecyclerView>(R.id.rcv_diary).clickItem(0)
        val view = started<DiaryEditActivity>(calendar)
        // A diary opened from the calendar starts locked, its fields disabled, while iv_save stays
        // visible and opens BottomActionDialog.
        assertFalse(view.findViewById<EditText>(R.id.et_title).isEnabled)
        assertTrue(view.findViewById<View>(R.id.iv_save).isShown)
        view.click(R.id.iv_save)
        (ShadowDialog.getLatestDialog() as BottomActionDialog).findViewById<View>(R.id.iv_edit).performClick()
        // The dialog's edit button unlocks the fields.
        assertTrue(view.findViewById<EditText>(R.id.et_title).isEnabled)
        view.type(R.id.et_title, "新标题")
        // This waits out the click debouncer, since iv_save was clicked moments ago.
        later()
        Device.addStorage()
        view.click(R.id.iv_save)
        // The edit overwrote diary 3 rather than adding a new one.
        assertEquals(listOf(3 to "新标题"), DiaryStore.getAll().map { it.id to it.title })
        assertEquals(5, SpUtil.getInt("diary_id"))
        // The calendar, still open underneath, already lists the new title.
        assertEquals(listOf("新标题"), titles(calendar))

        calendar.findViewById<RecyclerView>(R.id.rcv_diary).clickItem(0)
        val again = started<DiaryEditActivity>(calendar)
        // Deleting goes through DeleteConfirmDialog and empties both the store and the calendar's
        // list.
        again.click(R.id.iv_delete)
        (ShadowDialog.getLatestDialog() as DeleteConfirmDialog).findViewById<View>(R.id.tv_delete).performClick()
        assertTrue(DiaryStore.getAll().isEmpty())
        assertTrue(titles(calendar).isEmpty())
    }

    @Test
    fun leavingWithTypedTextAsksFirst() {
        val host = tab()
        host.click(R.id.tv_write_rj)
        val edit = started<DiaryEditActivity>(host)
        edit.type(R.id.et_title, "标题")
        edit.type(R.id.et_content, "内容")
        edit.click(R.id.iv_back)
        // Back with typed text shows LogoutDialog instead of finishing.
        assertFalse(edit.isFinishing)
        (ShadowDialog.getLatestDialog() as LogoutDialog).findViewById<View>(R.id.tv_out).performClick()
        assertTrue(edit.isFinishing)
        assertTrue(DiaryStore.getAll().isEmpty())
    }

    @Test
    fun theCalendarMovesMonthsAndShowsTheChosenDaysDiaries() {
        // Next month from day 1 of this month; with today in December 2024, set gives 1 December
        // 2024 and add gives January 2025, so year 2025 and month 1.
        val next = Calendar.getInstance().apply { set(today[0], today[1] - 1, 1); add(Calendar.MONTH, 1) }
        val (year, month) = next.get(Calendar.YEAR) to next.get(Calendar.MONTH) + 1
        DiaryStore.update(DiaryBean(1, intArrayOf(year, month, 10), "下月", "内容"))
        val host = tab()
        host.click(R.id.iv_cal)
        val calendar = started<DiaryCalendarActivity>(host)
        // The only diary is dated next month, so the list for today is empty.
        assertTrue(titles(calendar).isEmpty())
        calendar.click(R.id.iv_right)
        assertEquals("${year}年${month}月", text(calendar, R.id.tv_solar))
        val grid = calendar.findViewById<CalendarView>(R.id.calendarView)
        // Day cells are TextView children of the CalendarView; the last one whose text equals n is
        // taken.
        fun day(n: String) = (0 until grid.childCount).map { grid.getChildAt(it) as TextView }.last { it.text.toString() == n }
        day("10").performClick()
        // The tapped day becomes selected, and the list switches to that day's diaries.
        assertTrue(day("10").isSelected)
        assertEquals(listOf("下月"), titles(calendar))
        calendar.click(R.id.iv_left)
        // iv_left brings the header back to the current month.
        assertEquals("${today[0]}年${today[1]}月", text(calendar, R.id.tv_solar))
    }
}
