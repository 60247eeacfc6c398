/*
 * Lets the user pick images from the device's MediaStore in a four-column grid and gathers the
 * chosen file paths in a horizontal strip. initData sets up both lists, the button listeners and
 * the first load, and initViews builds the grid adapter over pictureList. selectedPaths is the
 * shared state: grid check taps add or remove paths, strip deletions remove them and uncheck the
 * grid item, and each reload rebuilds pictureList while keeping paths still in selectedPaths
 * checked. Completing hands selectedPaths to PictureEditActivity.
 */
package com.zalrenix.thfg.ouqksjeez

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welmeno.wallpaper.taotao.R
import com.zalrenix.thfg.base.BaseActivity

import java.io.File

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import app.common.util.ClickDebouncer
import app.common.util.ToastUtil
import app.common.util.SpUtil
import app.ui.util.StatusBarHelper
import app.permission.handleDenied
import app.permission.setupViewGroup
import app.picture.util.model.PictureItem

class ChoosePictureActivity : BaseActivity() {
    /**
     * Backing list of the grid, cleared and refilled by loadImages on every load.
     */
    val pictureList: MutableList<PictureItem> = arrayListOf()

    private var pictureAdapter: PictureAdapter? = null

    private var selectedAdapter = SelectedAdapter()

    /**
     * Chosen file paths in the order they were checked; the strip, the counter and the editor
     * Intent all read this list.
     */
    private val selectedPaths = arrayListOf<String>()

    override fun getLayoutId(): Int = R.layout.activity_choose_picture
    override fun initViews() {
        pictureAdapter = PictureAdapter(this, pictureList)

        // With four columns, type 2 fills a whole row, while type 1 and any other type take one
        // cell.
        pictureAdapter?.setGridSpanSizeLookup { _, viewType, _ ->
            when (viewType) {
                1 -> 1
                2 -> 4
                else -> {
                    1
                }
            }
        }
        //点击勾选
        pictureAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val pictureItem = adapter.data[position] as PictureItem
            // Only taps on the check icon toggle selection; taps on other child views do nothing
            // here.
            if (view.id == R.id.choose_item_picture_iv_checked) {
                pictureItem.isSelected = !pictureItem.isSelected
                if (pictureItem.isSelected) {
                    selectedPaths.add(pictureItem.path)
                } else {
                    // remove drops the first matching path, so an unchecked picture leaves the
                    // strip.
                    selectedPaths.remove(pictureItem.path)
                }

                pictureAdapter?.notifyItemChanged(position)
                selectedAdapter.setList(selectedPaths)
                // Scrolls the strip to the newest pick and enables completion only while at least
                // one path is chosen; the counter then shows the size, for example "3" after three
                // picks.
                if (selectedPaths.size > 0) {
                    findViewById<RecyclerView>(R.id.choose_picture_recycler_checked).smoothScrollToPosition(selectedPaths.size - 1)
                    findViewById<TextView>(R.id.choose_picture_complete).isEnabled = true
                } else {
                    findViewById<TextView>(R.id.choose_picture_complete).isEnabled = false
                }
                findViewById<TextView>(R.id.choose_picture_selected_quantity).text = "${selectedPaths.size}"
            }
        }

        pictureAdapter?.setList(pictureList)

        findViewById<RecyclerView>(R.id.choose_picture_recycler_list).adapter = pictureAdapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Finishes only when both the request and result codes equal these values; any other
        // result is ignored.
        if (requestCode == 7008 && resultCode == 7009) {
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // Writes this flag to SpUtil on every pause, separate from the "isFirst3" flag written in
        // initData.
        SpUtil.put("isFirst", true)
    }

    override fun onRestart() {
        super.onRestart()
        // Re-queries on return so images added or deleted meanwhile show up, with current picks
        // kept checked.
        reloadImages()
    }

    /**
     * Returns the kept paths in query order, or null when the cursor is null or empty, in which
     * case pictureList stays cleared.
     */
    @SuppressLint("Recycle")
    fun loadImages(context: Context): List<String>? {
        pictureList.clear()
        val imagePaths = mutableListOf<String>()
        val picturePaths: List<String>? // 用于存储图片路径

        val imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

        val contentResolver: ContentResolver = context.contentResolver
        // A null projection and null sort order return every column in the provider's default
        // order.
        val cursor: Cursor? = contentResolver.query(imageUri, null, null, null, null)

        if (cursor != null && cursor.count > 0) {
            while (cursor.moveToNext()) {
                val columnIndex =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                val imagePath = cursor.getString(columnIndex)
                // Takes the text after the last dot, e.g. "/x/IMG_1.JPG" gives "JPG", lowercased
                // to "jpg" and kept; without a dot lastIndexOf is -1, so the whole path is
                // compared and normally matches nothing.
                val extension =
                    imagePath.substring(imagePath.lastIndexOf(".") + 1, imagePath.length)
                when (extension.lowercase()) {
                    "jpg", "png", "jpeg", "bmp" -> {
                        val file: File = File(imagePath)
                        // Rows whose file no longer exists on disk are skipped.
                        if (file.exists()) {
                            imagePaths.add(imagePath)
                        }
                    }

                    else -> {

                    }
                }
            }
            cursor.close()

            // 将imagePaths列表倒序
            picturePaths = imagePaths.reversed()

            // Iterates the reversed list, so the last rows of the query come first in the grid.
            for (k in 0..picturePaths.size - 1) {
                // Every grid entry uses type 1, which spans a single cell; a picture still in
                // selectedPaths from before a reload stays checked.
                pictureList.add(PictureItem(picturePaths[k], 1).apply { isSelected = picturePaths[k] in selectedPaths })
            }
            pictureAdapter?.notifyDataSetChanged()

            // Returns the list before reversal; the callers here ignore the result.
            return imagePaths
        }
        cursor?.close()
        return null
    }

    fun reloadImages() {
        loadImages(this)
    }


    override fun initData(savedInstanceState: Bundle?) {
        SpUtil.put("isFirst3", true)
        StatusBarHelper.applyTopPadding(this, findViewById<RelativeLayout>(R.id.choose_picture_rl))
        setupViewGroup(findViewById<FrameLayout>(R.id.fl_a_container))
        intent.getStringExtra("again")

        //图片
        val gvLayoutManager = GridLayoutManager(this, 4)
        gvLayoutManager.orientation = GridLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.choose_picture_recycler_list).layoutManager = gvLayoutManager

        // Null item animators make notifyItemChanged and setList redraw without change animations.
        findViewById<RecyclerView>(R.id.choose_picture_recycler_list).itemAnimator = null
        //已选图片
        val flLayoutManager = LinearLayoutManager(this)
        flLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.choose_picture_recycler_checked).layoutManager = flLayoutManager
        findViewById<RecyclerView>(R.id.choose_picture_recycler_checked).itemAnimator = null

        findViewById<RecyclerView>(R.id.choose_picture_recycler_checked).adapter = selectedAdapter

        //本地获取图片
        reloadImages()

        ClickDebouncer.bind(findViewById<ImageView>(R.id.choose_picture_close), object : ClickDebouncer.OnEvent {
            override fun run() {
                finish()
            }
        })

        // Up to 50 picks are accepted; 51 or more only show a toast and keep the screen open.
        ClickDebouncer.bind(findViewById<TextView>(R.id.choose_picture_complete), object : ClickDebouncer.OnEvent {
            override fun run() {
                //                限制图片上传最多50
                if (selectedPaths.size > 50) {
                    ToastUtil.show("图片不能超过50张")
                } else {
                    handleDenied {
                        // Inside the handleDenied callback, waits 1200 ms in a coroutine, then
                        // opens the editor with the paths under "imageUriList" and closes this
                        // screen.
                        GlobalScope.launch {
                            delay(1200)
                            val intent = Intent(this@ChoosePictureActivity, PictureEditActivity::class.java)
                            intent.putStringArrayListExtra("imageUriList", selectedPaths)
                            startActivity(intent)
                            finish()
                        }
                    }
                }
            }
        })
        selectedAdapter.setOnDeleteListener(object : SelectedAdapter.OnDeleteListener {
            /**
             * @param position itemPosition
             */
            override fun delete(position: Int) {
                // selectedPaths[position] is read before removeAt, so this order must stay; the
                // path must still be in pictureList, or !! throws. The whole grid is refreshed
                // because the matching grid position isn't known here.
                handleDenied(onSettingsOpened = {
                    pictureList.findLast { it.path == selectedPaths[position] }!!.isSelected = false
                    pictureAdapter!!.notifyDataSetChanged()
                    selectedPaths.removeAt(position)

                    selectedAdapter.setList(selectedPaths)
                    findViewById<TextView>(R.id.choose_picture_selected_quantity).text = selectedPaths.size.toString()
                })
            }
        })
    }
}
