/*
 * Shows one diary entry and lets the user create, view, edit or delete it. A caller hands over the
 * entry through start, which stores it and an optional TextCallback in companion fields and then
 * launches the activity. initViews reads that entry and picks new mode (id 0) or view mode (any
 * other id). Title, content, weather, feel and image live in fields and views until saveDiaryData
 * copies them into that same entry object and passes it to DiaryStore.update. Saving and deleting
 * report "add" or "delete" through the callback and then finish the activity.
 */
package com.app.main.diary

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.welmeno.wallpaper.taotao.R
import com.zalrenix.thfg.base.BaseActivity

import app.dialog.BottomActionDialog
import app.dialog.DeleteConfirmDialog
import app.diary.common.component.DiaryBean
import app.diary.common.component.DiaryStore
import app.dialog.WeatherItem as FeelBean
import app.dialog.IntValue as ImageBean
import app.diary.common.component.ImageDialog
import app.dialog.LogoutDialog
import app.dialog.FeelDialog as MoodPickerDialog
import app.dialog.TextCallback
import app.dialog.WeatherItem as WeatherBean
import app.dialog.WeatherPickerDialog
import app.permission.setupViewGroup
import app.permission.withStoragePermission
import app.ui.util.StatusBarHelper
import app.common.util.ClickDebouncer
import app.utils.common.DateUtils
import app.common.util.SpUtil

class DiaryEditActivity : BaseActivity() {

    /**
     * Id written into the entry on save. For a new entry it is one more than the stored counter,
     * or 1 when the store is empty. For a saved entry it is the entry's own id.
     */
    private var diaryId = 0
    /**
     * Three-element date array taken from the entry. initViews reads indices 0 to 2 without a null
     * check, so the entry passed to start must carry a date.
     */
    private var dateParts: IntArray? = null
    /**
     * Picker selections. In view mode they fall back to fixed defaults when the stored entry has
     * none. In new mode they stay null until the user picks, and a null is saved as it is.
     */
    private var weatherBean: WeatherBean? = null
    private var feelBean: FeelBean? = null
    private var imageBean: ImageBean? = null
    /**
     * Filled only in view mode, to seed the two EditTexts. Saving reads the EditTexts directly,
     * not these fields.
     */
    private var title: String? = ""
    private var content: String? = ""
    /**
     * Set to true by the edit icon or by the bottom dialog's edit option. Together with an id of
     * 0, it decides whether save validates and writes, and whether back asks for confirmation.
     */
    private var isEditing = false

    /**
     * These static fields outlive the activity instance, so the entry and callback set here stay
     * referenced after finish until start replaces them.
     */
    companion object {
        var diaryBean: DiaryBean? = null
        var textCallback: TextCallback? = null

        /**
         * Must run before the activity is created, because initViews reads diaryBean and save and
         * delete call textCallback. Pass an entry with id 0 to create a new one.
         */
        fun start(activity: Activity, diaryBean: DiaryBean, textCallback: TextCallback? = null) {
            DiaryEditActivity.diaryBean = diaryBean
            DiaryEditActivity.textCallback = textCallback
            activity.startActivity(Intent(activity, DiaryEditActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_diary_edit

    @SuppressLint("SetTextI18n")
    override fun initData(savedInstanceState: Bundle?) {
        StatusBarHelper.applyTopPadding(this, findViewById<RelativeLayout>(R.id.rl_write_top))
        StatusBarHelper.setDarkStatusBar(this, true)
        findViewById<TextView>(R.id.tv_title).text = "日记详情页"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { handleBack() }
        // Save clicks go through ClickDebouncer.bind, which runs saveDiary from the OnEvent
        // callback instead of a plain click listener.
        ClickDebouncer.bind(
            findViewById<TextView>(R.id.iv_save),
            object : ClickDebouncer.OnEvent {
                override fun run() {
                    saveDiary()
                }
            })
        findViewById<LinearLayout>(R.id.ll_img).setOnClickListener {
            showImagePicker(it)
        }
        findViewById<LinearLayout>(R.id.ll_select_weather).setOnClickListener {
            showWeatherPicker(it)
        }
        findViewById<LinearLayout>(R.id.ll_select_feel).setOnClickListener {
            showMoodPicker(it)
        }
        // After each title change the counter shows the length over 20; for example, five
        // characters give "5/20". The 20 is only display text here. The save button is enabled
        // only when both title and content are non-empty.
        findViewById<EditText>(R.id.et_title).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                findViewById<TextView>(R.id.tv_title_number).text =
                    findViewById<EditText>(R.id.et_title).text.length.toString() + "/20"
                // Uses the same both-fields check as the content watcher. If either field is
                // empty, such as a title typed before any content, the button turns grey and is
                // disabled.
                if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_title).text.toString()) && !TextUtils.isEmpty(
                        findViewById<EditText>(
                            R.id.et_content
                        ).text.toString()
                    )
                ) {
                    findViewById<TextView>(R.id.iv_save).setBackgroundResource(R.drawable.save_enabled)
                    findViewById<TextView>(R.id.iv_save).isEnabled = true
                } else {
                    findViewById<TextView>(R.id.iv_save).setBackgroundResource(R.drawable.save_disabled)
                    findViewById<TextView>(R.id.iv_save).isEnabled = false
                }
            }

            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun onTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }
        })

        // Mirrors the title watcher for content, with an 800 display limit. Both watchers must
        // keep the same enable rule, or the button state would depend on which field changed last.
        findViewById<EditText>(R.id.et_content).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                findViewById<TextView>(R.id.tv_content_number).text =
                    findViewById<EditText>(R.id.et_content).text.length.toString() + "/800"
                if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_title).text.toString()) && !TextUtils.isEmpty(
                        findViewById<EditText>(
                            R.id.et_content
                        ).text.toString()
                    )
                ) {
                    findViewById<TextView>(R.id.iv_save).setBackgroundResource(R.drawable.save_enabled)
                    findViewById<TextView>(R.id.iv_save).isEnabled = true
                } else {
                    findViewById<TextView>(R.id.iv_save).setBackgroundResource(R.drawable.save_disabled)
                    findViewById<TextView>(R.id.iv_save).isEnabled = false
                }
            }

            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun onTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }
        })
        // The delete icon asks for confirmation through DeleteConfirmDialog. The edit icon
        // switches straight to edit mode with no dialog.
        findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
            showDeleteDialog(it)
        }
        findViewById<ImageView>(R.id.tv_edit).setOnClickListener {
            enterEditMode(it)
        }
        setupViewGroup(findViewById<FrameLayout>(R.id.fl_a_container))
    }

    override fun initViews() {
        // An id of 0 marks an entry that has never been saved. A null entry counts as not new and
        // takes the view branch.
        val isNewDiary = diaryBean != null && diaryBean!!.id == 0
        if (isNewDiary) {
            findViewById<TextView>(R.id.iv_save).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_title_number).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_content_number).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_delete).visibility = View.GONE
            findViewById<ImageView>(R.id.tv_edit).visibility = View.GONE
            // With an empty store the new id is 1. With stored entries and a counter of 7, it is
            // 8. The counter comes from SpUtil, not from the entries, so deleting entries does not
            // lower it.
            diaryId = if (DiaryStore.getAll().size == 0) {
                1
            } else {
                lastDiaryId() + 1
            }
            dateParts = diaryBean?.date

        } else {
            // In view mode the same button opens the edit and delete options (see saveDiary).
            findViewById<TextView>(R.id.iv_save).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_title_number).visibility = View.GONE
            findViewById<TextView>(R.id.tv_content_number).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_delete).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.tv_edit).visibility = View.VISIBLE
            // An entry that has been saved keeps its own id. saveDiaryData writes it back.
            diaryId = diaryBean?.id ?: 0
            dateParts = diaryBean?.date
            title = diaryBean?.title
            content = diaryBean?.content
            weatherBean = diaryBean?.weather ?: WeatherBean(R.mipmap.weather_qing, "晴天")
            feelBean = diaryBean?.feel ?: FeelBean(R.mipmap.feel_xingfu, "幸福")
            // These defaults change only the display and what a later save writes back. The stored
            // entry is unchanged until then.
            imageBean = diaryBean?.image ?: ImageBean(R.mipmap.diary_picture_1)
            findViewById<EditText>(R.id.et_title).setText(title)
            findViewById<EditText>(R.id.et_content).setText(content)
            updateWeatherView()
            updateFeelView()
            updateImageView()
            // View mode locks both inputs and the three picker rows. enterEditMode and onEdit turn
            // the same five back on.
            findViewById<EditText>(R.id.et_title).isEnabled = false
            findViewById<EditText>(R.id.et_content).isEnabled = false
            findViewById<LinearLayout>(R.id.ll_img).isEnabled = false
            findViewById<LinearLayout>(R.id.ll_select_weather).isEnabled = false
            findViewById<LinearLayout>(R.id.ll_select_feel).isEnabled = false

        }
        // Element 1 is shown with a leading slash and a suffix, and element 2 is shown on its own.
        // All three go in order to DateUtils.getWeekName for the weekday label.
        findViewById<TextView>(R.id.tv_date).text = "/" + dateParts!![1] + "月"
        findViewById<TextView>(R.id.tv_date1).text = dateParts!![2].toString()
        val week = DateUtils.getWeekName(dateParts!![0], dateParts!![1], dateParts!![2])
        findViewById<TextView>(R.id.tv_week).text = week
    }

    private fun handleBack() {
        // Confirmation is offered only for a new entry or one in edit mode, and only when both
        // fields hold text. If either field is empty, or in plain view mode, back closes at once
        // without saving.
        if ((diaryBean != null && diaryBean!!.id == 0) || isEditing) {
            if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_title).text.toString()) && !TextUtils.isEmpty(
                    findViewById<EditText>(
                        R.id.et_content
                    ).text.toString()
                )
            ) {
                val logoutDialog = LogoutDialog(this)
                logoutDialog.setListener(object : LogoutDialog.OnConfirmListener {
                    // Confirming only closes the activity; nothing is saved.
                    override fun onConfirm() {
                        finish()
                    }
                })
                logoutDialog.show()
            } else {
                finish()
            }
        } else {
            finish()
        }
    }

    /**
     * Returning true consumes the back key, so the system does not close the activity before
     * handleBack decides.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun saveDiary() {
        val isNewDiary = diaryBean != null && diaryBean!!.id == 0
        // The title is checked before the content, so an entry with both empty shows only the
        // title message. After both checks pass, the write happens inside withStoragePermission,
        // which receives saveDiaryData as its block.
        if (isNewDiary || isEditing) {
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_title).text.toString())) {
                Toast.makeText(this@DiaryEditActivity, "请编辑日记标题", Toast.LENGTH_SHORT).show()
                return
            }
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_content).text.toString())) {
                Toast.makeText(this@DiaryEditActivity, "请编辑日记内容", Toast.LENGTH_SHORT).show()
                return
            }
            withStoragePermission {
                saveDiaryData()
            }

        } else {
            // The dialog's two options repeat the delete logic of showDeleteDialog, without its
            // confirmation step, and the mode switch of enterEditMode.
            val dialog = BottomActionDialog(this)
            dialog.listener = object : BottomActionDialog.OnOptionListener {
                override fun onDelete() {
                    if (diaryBean != null) {
                        DiaryStore.delete(diaryBean!!)
                    }
                    textCallback?.onText("delete")
                    finish()
                }

                override fun onEdit() {
                    // Duplicates enterEditMode, so any change to the view-to-edit switch must be
                    // made in both places.
                    isEditing = true
                    findViewById<TextView>(R.id.iv_save).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_title_number).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_content_number).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_delete).visibility = View.GONE
                    findViewById<ImageView>(R.id.tv_edit).visibility = View.GONE
                    findViewById<EditText>(R.id.et_title).isEnabled = true
                    findViewById<EditText>(R.id.et_content).isEnabled = true
                    findViewById<LinearLayout>(R.id.ll_img).isEnabled = true
                    findViewById<LinearLayout>(R.id.ll_select_weather).isEnabled = true
                    findViewById<LinearLayout>(R.id.ll_select_feel).isEnabled = true
                }
            }
            dialog.show()
        }

    }

    private fun saveDiaryData() {
        // Writing diaryId to the counter before the store update means the next new entry starts
        // after this id. Saving an existing entry leaves the counter as it is.
        if (diaryBean?.id == 0) saveDiaryId(diaryId)
        // Once this line runs the id is non-zero, so the counter check above must come first. If
        // placed after it, a new entry would never advance the counter.
        diaryBean?.id = diaryId
        // The entry object passed to start is changed in place, so the caller's reference sees the
        // new values even before DiaryStore.update runs.
        diaryBean?.date = dateParts
        diaryBean?.title = findViewById<EditText>(R.id.et_title).text.toString()
        diaryBean?.content = findViewById<EditText>(R.id.et_content).text.toString()
        diaryBean?.weather = weatherBean
        diaryBean?.feel = feelBean
        diaryBean?.image = imageBean

        if (diaryBean != null) {
            DiaryStore.update(diaryBean!!)
        }
        // The callback receives "add" for both a new and an edited entry.
        textCallback?.onText("add")
        finish()
    }

    private fun showDeleteDialog(view: View?) {
        val dialog = DeleteConfirmDialog(this)
        dialog.setListener(object : DeleteConfirmDialog.OnDeleteListener {
            override fun delete() {
                if (diaryBean != null) {
                    // Removes the entry through DiaryStore, reports "delete" to the caller and
                    // closes, with no undo.
                    DiaryStore.delete(diaryBean!!)
                }
                textCallback?.onText("delete")
                finish()
            }
        })
        dialog.show()
    }

    private fun enterEditMode(view: View?) {
        // isEditing stays true for the rest of the activity's life; nothing shown resets it.
        isEditing = true
        findViewById<TextView>(R.id.iv_save).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title_number).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_content_number).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_delete).visibility = View.GONE
        findViewById<ImageView>(R.id.tv_edit).visibility = View.GONE
        findViewById<EditText>(R.id.et_title).isEnabled = true
        findViewById<EditText>(R.id.et_content).isEnabled = true
        findViewById<LinearLayout>(R.id.ll_img).isEnabled = true
        findViewById<LinearLayout>(R.id.ll_select_weather).isEnabled = true
        findViewById<LinearLayout>(R.id.ll_select_feel).isEnabled = true
    }

    private fun showImagePicker(view: View?) {
        val dialog = ImageDialog(this)
        dialog.setListener(object : ImageDialog.OnSelectListener {
            // Replaces any earlier pick and redraws at once. The choice reaches the store only
            // when the entry is saved.
            override fun onSelect(bean: ImageBean) {
                imageBean = bean
                updateImageView()
            }
        })
        dialog.show()
    }

    private fun updateImageView() {
        if (imageBean != null) {
            // Resource 0 clears the row's background so the chosen image replaces the placeholder.
            // With no pick, the placeholder stays.
            findViewById<LinearLayout>(R.id.ll_img).setBackgroundResource(0)
            findViewById<LinearLayout>(R.id.ll_default).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_select).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_select).setImageResource(imageBean!!.value)
        }
    }

    private fun showWeatherPicker(view: View?) {
        val dialog = WeatherPickerDialog(this)
        dialog.setListener(object : WeatherPickerDialog.OnSelectListener {
            override fun onSelect(bean: WeatherBean) {
                // Follows the image picker's pattern: the pick overwrites weatherBean and the row
                // is redrawn.
                weatherBean = bean
                updateWeatherView()
            }
        })
        dialog.show()
    }

    private fun showMoodPicker(view: View?) {
        val dialog = MoodPickerDialog(this)
        dialog.setListener(object : MoodPickerDialog.OnFeelSelectListener {
            // FeelBean and WeatherBean are both aliases of WeatherItem, so the feel row reads the
            // same iconRes and name fields as the weather row.
            override fun onFeelSelected(bean: FeelBean) {
                feelBean = bean
                updateFeelView()
            }
        })
        dialog.show()
    }

    private fun updateWeatherView() {
        if (weatherBean != null) {
            // Only a non-null selection is drawn. The text colour switches to text_picked to show
            // that a value is set.
            findViewById<ImageView>(R.id.iv_add_weather).setImageResource(weatherBean!!.iconRes)
            findViewById<TextView>(R.id.tv_add_weather).text = weatherBean!!.name
            findViewById<TextView>(R.id.tv_add_weather)
                .setTextColor(this.resources.getColor(R.color.text_picked))
        }
    }

    private fun updateFeelView() {
        if (feelBean != null) {
            findViewById<ImageView>(R.id.iv_add_feel).setImageResource(feelBean!!.iconRes)
            findViewById<TextView>(R.id.tv_add_feel).text = feelBean!!.name
            findViewById<TextView>(R.id.tv_add_feel)
                .setTextColor(this.resources.getColor(R.color.text_picked))
        }
    }

    /**
     * Stores the id of the most recently saved new entry under the "diary_id" key, and lastDiaryId
     * reads it back.
     */
    private fun saveDiaryId(diaryId: Int) {
        SpUtil.putInt("diary_id", diaryId)
    }

    // Returns the last stored diary id
    private fun lastDiaryId(): Int {
        // Reads the same "diary_id" key that saveDiaryId writes. The value returned when the key
        // is absent depends on SpUtil.getInt.
        return SpUtil.getInt("diary_id")
    }
}
