/*
 * Checks MainActivity's bottom bar and the double-back exit. Each tab tap must select only its own
 * LinearLayout and show only its own fragment among the four the activity holds. Back must be
 * pressed twice within two seconds to exit. The activity is built afresh for each test instance.
 */
package com.zalrenix.main

import android.widget.LinearLayout
import android.widget.TextView
import com.welmeno.wallpaper.taotao.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.server.StandInServer
import testing.Device

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * Same order as the list of fragments below.
     */
    private val tabs = listOf(R.id.ll_one, R.id.ll_two, R.id.ll_three, R.id.ll_four)

    /**
     * The ids of the tabs whose layout is selected; exactly one is expected each time.
     */
    private fun selectedTabs() = tabs.filter { main.findViewById<LinearLayout>(it).isSelected }

    @Test
    fun eachTabShowsItsFragmentAndOnlyItsTabIsSelected() {
        Device.addStorage()
        val server: StandInServer = Device.startServer()
        assertEquals(listOf(R.id.ll_one), selectedTabs())
        // Re-read on each call, because the fields can change and null entries are filtered out.
        val fragments = { listOf(main.homeFragment, main.secondTabFragment, main.thirdTabFragment, main.fourthTabFragment) }
        assertEquals(listOf(main.homeFragment), fragments().filter { it != null && it.isAdded && !it.isHidden })
        // Ends back on the first tab, so returning to a fragment that was already added is
        // covered.
        for (tab in listOf(R.id.ll_two, R.id.ll_three, R.id.ll_four, R.id.ll_one)) {
            main.findViewById<LinearLayout>(tab).performClick()
            // Applies the pending show and hide before the fragments are checked.
            main.supportFragmentManager.executePendingTransactions()
            assertEquals(listOf(tab), selectedTabs())
            val shown = fragments().filter { it != null && it.isAdded && !it.isHidden }
            val expected = when (tab) {
                R.id.ll_one -> main.homeFragment
                R.id.ll_two -> main.secondTabFragment
                R.id.ll_three -> main.thirdTabFragment
                else -> main.fourthTabFragment
            }
            assertEquals(listOf(expected), shown)
        }
        // Once back on the first tab, its label uses tab_selected and the second uses tab_normal.
        assertEquals(main.getColor(R.color.tab_selected), main.findViewById<TextView>(R.id.tv_one).currentTextColor)
        assertEquals(main.getColor(R.color.tab_normal), main.findViewById<TextView>(R.id.tv_two).currentTextColor)
        server.stop()
    }

    @Test
    fun backTwiceWithinTwoSecondsExits() {
        // The first press alone does not exit.
        main.onBackPressed()
        assertFalse(main.isFinishing)
        // The rule reads the wall clock, which Robolectric leaves running.
        Thread.sleep(2100)
        // More than 2 s after the first press, this press starts a new window instead of exiting.
        main.onBackPressed()
        assertFalse(main.isFinishing)
        main.onBackPressed()
        // The press within 2 s of the previous one finishes the activity.
        assertTrue(main.isFinishing)
    }
}
