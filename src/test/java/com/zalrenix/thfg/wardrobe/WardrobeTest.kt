/*
 * Exercises the wardrobe feature end to end: the fragment's add button and picker dialog,
 * ChoosePictureActivity listing pictures from a MediaProvider installed on the device,
 * PictureEditActivity saving chosen paths, and deleting from the fragment's grid. State carries
 * between screens: the delete test saves through WardrobeStorage before hosting, and the editor
 * test hosts only after the editor has finished. Most steps are followed by idle(), which advances
 * the main looper 3 s so posted work runs.
 */
package com.zalrenix.thfg.wardrobe

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.dialog.DeleteConfirmDialog
import app.permission.storagePermissions
import com.welmeno.wallpaper.taotao.R
import com.zalrenix.thfg.ouqksjeez.ChoosePictureActivity
import com.zalrenix.thfg.ouqksjeez.PictureEditActivity
import common.feature.core.support.PickerDialog
import common.feature.core.support.WardrobeStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.MediaProvider
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WardrobeTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

    private fun hostWardrobe(): WardrobeFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = WardrobeFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return fragment
    }

    private fun WardrobeFragment.click(id: Int) { requireView().findViewById<View>(id).performClick(); idle() }

    /**
     * Throws if no holder is bound at that position, as before layout, so callers idle first.
     */
    private fun RecyclerView.item(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

    private fun WardrobeFragment.leftRow(position: Int) {
        requireView().findViewById<RecyclerView>(R.id.recycler_wardrobe_left).item(position).performClick(); idle()
    }

    /**
     * The paths shown on the right, read from the adapter's data rather than from views.
     */
    private fun WardrobeFragment.grid() = rightAdapter!!.data.map { it.path }

    /**
     * A one-byte file in the app cache; only its existence and path matter.
     */
    private fun picture(name: String) = File(app.cacheDir, name).apply { writeBytes(byteArrayOf(1)) }.path

    @Test
    fun albumWithStoragePermissionOpensTheChooser() {
        shadowOf(app).grantPermissions(*storagePermissions)
        val fragment = hostWardrobe()
        fragment.click(R.id.tv_wardrobe_right_add)
        (ShadowDialog.getLatestDialog() as PickerDialog).findViewById<View>(R.id.tv_picker_album).performClick()
        val started = shadowOf(fragment.requireActivity()).nextStartedActivity
        assertEquals(ChoosePictureActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun chooserListsNewestFirstAndCompletesIntoTheEditor() {
        val old = picture("old.jpg")
        val new = picture("new.png")
        // Rows come back in insert order: old, note.txt, new. The activity must drop the .txt path
        // and list newest first, giving [new, old].
        MediaProvider.install(listOf(old, picture("note.txt"), new))
        val controller = Robolectric.buildActivity(ChoosePictureActivity::class.java).setup()
        val activity = controller.get()
        idle()
        assertEquals(listOf(new, old), activity.pictureList.map { it.path })
        val grid = activity.findViewById<RecyclerView>(R.id.choose_picture_recycler_list)
        val complete = activity.findViewById<TextView>(R.id.choose_picture_complete)
        assertFalse(complete.isEnabled)
        // Selects both rows, then runs a full stop and restart. Exactly two queries must have been
        // made, both cursors closed, and the selection must survive as count 2, two strip items
        // and the checked drawable on row 0.
        grid.item(0).findViewById<View>(R.id.choose_item_picture_iv_checked).performClick()
        grid.item(1).findViewById<View>(R.id.choose_item_picture_iv_checked).performClick()
        controller.pause().stop().restart().start().resume()
        idle()
        assertTrue(MediaProvider.cursors.size == 2 && MediaProvider.cursors.all { it.isClosed })
        assertEquals("2", activity.findViewById<TextView>(R.id.choose_picture_selected_quantity).text)
        val strip = activity.findViewById<RecyclerView>(R.id.choose_picture_recycler_checked)
        assertEquals(2, strip.adapter!!.itemCount)
        val check = grid.item(0).findViewById<ImageView>(R.id.choose_item_picture_iv_checked)
        assertEquals(R.drawable.picture_checked, shadowOf(check.drawable).createdFromResId)

        // Removing strip item 0 deselects pictureList[0], the new picture, so only old stays
        // selected and is what Complete passes on.
        strip.item(0).findViewById<View>(R.id.selected_item_remove).performClick()
        idle()
        assertFalse(activity.pictureList[0].isSelected)
        assertEquals(R.drawable.picture_unchecked, shadowOf(grid.item(0).findViewById<ImageView>(
            R.id.choose_item_picture_iv_checked).drawable).createdFromResId)
        assertEquals("1", activity.findViewById<TextView>(R.id.choose_picture_selected_quantity).text)

        // The start is not immediate, so this peeks, without taking the Intent, for up to 50 × 100
        // ms = 5 s.
        complete.performClick()
        var started: Intent? = null
        for (i in 0 until 50) {
            started = shadowOf(activity).peekNextStartedActivity() ?: run { Thread.sleep(100); null }
            if (started != null) break
        }
        assertEquals(PictureEditActivity::class.java.name, started!!.component!!.className)
        assertEquals(arrayListOf(old), started.getStringArrayListExtra("imageUriList"))
    }

    @Test
    fun editorSavesIntoTheChosenTabAndSubCategory() {
        val paths = arrayListOf(picture("a.jpg"), picture("b.jpg"))
        val editor = Robolectric.buildActivity(PictureEditActivity::class.java,
            Intent(app, PictureEditActivity::class.java).putStringArrayListExtra("imageUriList", paths)).setup().get()
        // idle() lets the sub-category spinner follow the category change before a position is
        // picked in it.
        editor.findViewById<Spinner>(R.id.picture_edit_category).setSelection(1)
        idle()
        editor.findViewById<Spinner>(R.id.picture_edit_sub_category).setSelection(2) // 长裙, id 2
        idle()
        editor.findViewById<View>(R.id.picture_edit_save).performClick()
        assertTrue(editor.isFinishing)

        // A freshly hosted fragment shows nothing on its default tab, both paths on the
        // fl_wardrobe_xiazhuang tab and on left row 3, none on row 2, and both again after
        // switching tabs away and back.
        val fragment = hostWardrobe()
        assertEquals(emptyList<String>(), fragment.grid())
        fragment.click(R.id.fl_wardrobe_xiazhuang)
        assertEquals(paths, fragment.grid())
        fragment.leftRow(3)
        assertEquals(paths, fragment.grid())
        fragment.leftRow(2)
        assertEquals(emptyList<String>(), fragment.grid())
        fragment.click(R.id.fl_wardrobe_shangyi)
        fragment.click(R.id.fl_wardrobe_xiazhuang)
        assertEquals(paths, fragment.grid())
    }

    @Test
    fun deleteRemovesExactlyThatPictureWhenItsTabHasSeveralGroups() {
        // Children of a group get their own ids, paths p<id> and parent category 0; the two saved
        // groups give one tab holding p0, p1 and p2.
        fun group(id: Int, vararg children: Int) = WardrobeBean(id, "", "", 0).apply {
            children.forEach { this.children.add(WardrobeBean(it, "", "p$it", 0).apply { parentCategory = 0 }) }
        }
        WardrobeStorage.save(group(0, 0, 1))
        WardrobeStorage.save(group(1, 2))
        val fragment = hostWardrobe()
        assertEquals(listOf("p0", "p1", "p2"), fragment.grid())
        // The grid is the first child of ll_wardrobe_group, and item 0 is p0. Afterwards both the
        // view and WardrobeStorage must hold p1, p2: only p0 went, not its whole group nor index 0
        // of the second group.
        val grid = fragment.requireView().findViewById<LinearLayout>(R.id.ll_wardrobe_group).getChildAt(0) as RecyclerView
        grid.item(0).performClick()
        (ShadowDialog.getLatestDialog() as DeleteConfirmDialog).findViewById<View>(R.id.tv_delete).performClick()
        idle()
        assertEquals(listOf("p1", "p2"), fragment.grid())
        assertEquals(listOf("p1", "p2"), WardrobeStorage.loadAll().flatMap { it.children }.map { it.path })
    }
}
