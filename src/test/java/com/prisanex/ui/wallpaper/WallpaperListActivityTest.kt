/*
 * Opens WallpaperListActivity for a category given in the wallpaper_type extra and checks the list
 * size per category, the title, and what a tap does. A tap must both start WallpaperDetailActivity
 * and set its static wallPaperBean to the tapped item. Image URLs are built from the assets.url
 * system property.
 */
package com.prisanex.ui.wallpaper

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prisanex.ui.wallpaper.model.Wallpaper
import com.welmeno.wallpaper.taotao.R
import com.zalrenix.thfg.wallpaper.WallpaperDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WallpaperListActivityTest {
    private fun open(type: String): WallpaperListActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), WallpaperListActivity::class.java)
        return Robolectric.buildActivity(WallpaperListActivity::class.java, intent.putExtra("wallpaper_type", type))
            .setup().get()
    }

    @Test
    fun listsTheCategoryAndATapOpensItsDetail() {
        // A fixed base URL makes the expected item's URL known in advance, and nothing listens
        // there, so image loads fail at once.
        System.setProperty("assets.url", "http://127.0.0.1:1/")
        // Categories differ in size: eight items for this one, eighteen for the other.
        assertEquals(8, open("花卉").findViewById<RecyclerView>(R.id.rv_wallpaper_list).adapter!!.itemCount)
        val activity = open("城市")
        assertEquals("城市", activity.findViewById<TextView>(R.id.iv_wallpaper_list_title).text)
        val list = activity.findViewById<RecyclerView>(R.id.rv_wallpaper_list)
        assertEquals(18, list.adapter!!.itemCount)
        // Runs pending main-looper work so the list has laid out and position 2 has a view holder.
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(WallpaperDetailActivity::class.java.name, intent.component!!.className)
        // Position 2 is the item numbered 3, whose URL is assets.url followed by the city folder
        // and 3.jpg.
        assertEquals(Wallpaper(1, 3, "", "http://127.0.0.1:1/bizhi/city/3.jpg"), WallpaperDetailActivity.wallPaperBean)
    }
}
