/*
 * Reads the picked paths once in initData. initViews then draws an 80 dp thumbnail row, fills the
 * tab spinner from wardrobe_categories, and refills the sub-category spinner each time the tab
 * changes. Sub-categories come from WardrobeFragment.buildCategoryBeans minus the first entry, so
 * spinner positions index that trimmed list directly. Saving loads every stored group and finds or
 * creates the chosen one. It then appends the paths as pictures with fresh ids and hands the group
 * to WardrobeStorage, which replaces the stored copy.
 */
package com.zalrenix.thfg.ouqksjeez

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import app.common.util.ClickDebouncer
import com.bumptech.glide.Glide
import com.welmeno.wallpaper.taotao.R
import com.zalrenix.thfg.base.BaseActivity
import com.zalrenix.thfg.wardrobe.WardrobeBean
import com.zalrenix.thfg.wardrobe.WardrobeFragment
import common.feature.core.support.WardrobeStorage
import java.io.File

/**
 * Puts the chosen pictures (extra "imageUriList") into a wardrobe tab and sub-category, saves
 * them there and closes.
 */
class PictureEditActivity : BaseActivity() {
    /** Only lends the wardrobe's own sub-category lists. */
    private val wardrobe = WardrobeFragment()
    /**
     * Stays empty when the extra is missing, in which case saving adds no pictures.
     */
    private var paths: List<String> = emptyList()

    override fun getLayoutId(): Int = R.layout.activity_picture_edit

    override fun initData(savedInstanceState: Bundle?) {
        paths = intent.getStringArrayListExtra("imageUriList") ?: emptyList()
    }

    override fun initViews() {
        // 80 dp converted to pixels: at density 2.0 each thumbnail is 160 by 160.
        val size = (80 * resources.displayMetrics.density).toInt()
        paths.forEach { path ->
            val imageView = ImageView(this)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            findViewById<LinearLayout>(R.id.picture_edit_pictures).addView(imageView, LinearLayout.LayoutParams(size, size))
            Glide.with(this).load(path).into(imageView)
        }
        val categorySpinner = findViewById<Spinner>(R.id.picture_edit_category)
        val subSpinner = findViewById<Spinner>(R.id.picture_edit_sub_category)
        categorySpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item,
            resources.getStringArray(R.array.wardrobe_categories))
        // Spinner reports the initial selection once laid out, which is what first fills the
        // sub-category spinner.
        categorySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                subSpinner.adapter = ArrayAdapter(this@PictureEditActivity,
                    android.R.layout.simple_spinner_dropdown_item, subCategories(position).map { it.name })
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        ClickDebouncer.bind(findViewById<TextView>(R.id.picture_edit_save)) {
            val category = categorySpinner.selectedItemPosition
            // The same trimmed list feeds the sub-spinner, so its position 0 is the first entry
            // after the dropped 全部.
            save(category, subCategories(category)[subSpinner.selectedItemPosition])
        }
    }

    /** The tab's sub-categories as the wardrobe lists them, without its leading 全部. */
    private fun subCategories(category: Int): List<WardrobeBean> = wardrobe.buildCategoryBeans(category).drop(1)

    private fun save(category: Int, sub: WardrobeBean) {
        val groups = WardrobeStorage.loadAll()
        // A group not yet stored is built from the sub-category's id and name with an empty path
        // and no children.
        val group = groups.find { it.category == category && it.id == sub.id } ?: WardrobeBean(sub.id, sub.name, "", category)
        // Picture ids are unique over the whole wardrobe, so a delete finds exactly its picture.
        var nextId = (groups.flatMap { it.children }.maxOfOrNull { it.id } ?: -1) + 1
        // Example: stored picture ids 0, 3 and 5 make nextId start at 6, and an empty wardrobe
        // starts at 0. Each path takes the next number and records its tab as parentCategory.
        paths.forEach { path ->
            group.children.add(WardrobeBean(nextId++, File(path).name, path, category).apply { parentCategory = category })
        }
        // save reloads storage and swaps this group in by category and id, so the edited copy
        // replaces the stored one.
        WardrobeStorage.save(group)
        finish()
    }
}
