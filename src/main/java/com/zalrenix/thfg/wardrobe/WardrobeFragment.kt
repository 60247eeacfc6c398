/*
 * Shows a two-pane wardrobe screen: a vertical list on the left holds the subcategory rows of the
 * chosen top tab, and a two-column grid on the right holds the saved items that pass the tab and
 * subcategory filter. Each of the six tab frames calls buildCategoryBeans with an index from 0 to
 * 5. That call resets category, selectedSubCategory and the left selection, then the handler
 * switches the indicator images and calls refreshGroupView. Groups loaded from WardrobeStorage sit
 * in wardrobeItems, and refreshGroupView filters their children into rightAdapter. Deleting an
 * item removes a child, saves its group and reloads; adding goes through the picker dialog, a
 * storage permission request and ChoosePictureActivity.
 */
package com.zalrenix.thfg.wardrobe

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welmeno.wallpaper.taotao.R
import com.zalrenix.thfg.base.BaseLazyFragment
import app.common.util.ClickDebouncer
import app.ui.util.StatusBarHelper
import app.dialog.DeleteConfirmDialog
import common.feature.core.support.PickerDialog
import common.feature.core.support.WardrobeStorage
import app.permission.requestPermissions
import app.permission.storagePermissions
import com.zalrenix.thfg.ouqksjeez.ChoosePictureActivity

class WardrobeFragment : BaseLazyFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_wardrobe
    }

    /**
     * Created in initViews and null before then, so every leftAdapter?. call made earlier is
     * skipped.
     */
    var leftAdapter: WardrobeAdapter? = null
    /**
     * Never attached to a view here; each refreshGroupView call hands it to a newly built
     * RecyclerView.
     */
    var rightAdapter: WardrobeGroupAdapter? = null
    /**
     * Built on first use and reused after that; showPickerDialog sets its listener again each
     * time.
     */
    var pickerDialog: PickerDialog? = null
    /**
     * Built lazily on the first edit and then reused; the edit listener replaces its delete
     * listener each time, so a delete always acts on the latest tapped bean.
     */
    var editDialog: DeleteConfirmDialog? = null
    /**
     * Fills the left list with the rows of tab 0; if leftAdapter is still null, nothing happens.
     */
    override fun initData() {
        leftAdapter?.run {
            setNewInstance(buildCategoryBeans(0))
        }
    }

    /**
     * One list object that is cleared and refilled by every buildCategoryBeans call. That same
     * object is returned and given to leftAdapter, and the item click handler indexes it by
     * position.
     */
    var beans: MutableList<WardrobeBean> = mutableListOf()
        /**
         * Index of the current tab, 0 to 5, set only by buildCategoryBeans and compared with each
         * group's category in refreshGroupView.
         */
        var category = 0
    /**
     * Subcategory id, or -1 for "all". A tab change resets it in buildCategoryBeans.
     */
    var selectedSubCategory = -1
    /**
     * Stored groups; refreshGroupView reads each group's category, id and children, and the delete
     * handler mutates children.
     */
    var wardrobeItems: ArrayList<WardrobeBean> = arrayListOf()

    //刷新页面
    override fun onResume() {
        super.onResume()
        // onResume runs on the main thread, so runOnUiThread runs this block at once, and the list
        // is reloaded before refreshGroupView reads it.
        requireActivity().runOnUiThread {
            wardrobeItems = WardrobeStorage.loadAll()
        }
        // Rebuilds the grid from the reloaded groups, so changes stored while the fragment was
        // paused show up on return.
        refreshGroupView()
    }


    override fun initViews() {

        StatusBarHelper.applyTopPadding(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_wardrobe_top))


        val layoutManager = LinearLayoutManager(requireActivity())
        layoutManager.orientation = RecyclerView.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.recycler_wardrobe_left).layoutManager = layoutManager
        // With no item animator, rows change at once when the selection rebinds them.
        requireView().findViewById<RecyclerView>(R.id.recycler_wardrobe_left).itemAnimator = null
        leftAdapter = WardrobeAdapter()
        requireView().findViewById<RecyclerView>(R.id.recycler_wardrobe_left).adapter = leftAdapter


        rightAdapter = WardrobeGroupAdapter()


        // All six tab handlers share one pattern, and their order matters: buildCategoryBeans must
        // run before refreshGroupView because it sets category and resets the subcategory. For
        // example, tapping fl_wardrobe_waitao sets category to 3 and selectedSubCategory to -1, so
        // the grid shows the children of every group with category 3.
        ClickDebouncer.bind(requireView().findViewById<FrameLayout>(R.id.fl_wardrobe_shangyi), object : ClickDebouncer.OnEvent {
            override fun run() {
                leftAdapter?.setList(buildCategoryBeans(0))
                // Exactly one of the six indicator images is visible after each tab tap; the other
                // five are set to GONE.
                requireView().findViewById<ImageView>(R.id.iv_wardrobe_shangyi).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_wardrobe_xiazhuang).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_wardrobe_taozhuang).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_wardrobe_waitao).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_wardrobe_peishi).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_wardrobe_xiezi).visibility = View.GONE
                refreshGroupView()
            }
        })

        ClickDebouncer.bind(requireView().findViewById<FrameLayout>(R.id.fl_wardrobe_xiazhuang), object : ClickDebouncer.OnEvent {
            override fun run() {
                leftAdapter?.setList(buildCategoryBeans(1))
                requireView().findViewById<ImageView>(R.id.iv_wardrobe_shangyi).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_wardrobe_xiazhuang).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_wardrobe_taozhuang).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_wardrobe_waitao).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_wardrobe_peishi).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_wardrobe_xiezi).visibility = View.GONE
                refreshGroupView()
            }
        })

        ClickDebouncer.bind(requireView().findViewById<FrameLayout>(R.id.fl_wardrobe_taozhuang), object : ClickDebouncer.OnEvent {
            override fun run() {
                leftAdapter?.setList(buildCategoryBeans(2))
                requireView().findViewById<ImageView>(R.id.iv_wardrobe_shangyi).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_wardrobe_xiazhuang).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_wardrobe_taozhuang).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_wardrobe_waitao).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_wardrobe_peishi).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_wardrobe_xiezi).visibility = View.GONE
                refreshGroupView()
            }
        })

        ClickDebouncer.bind(requireView().findViewById<FrameLayout>(R.id.fl_wardrobe_waitao), object : ClickDebouncer.OnEvent {
            override fun run() {
                leftAdapter?.setList(buildCategoryBeans(3))
                requireView().findViewById<ImageView>(R.id.iv_wardrobe_shangyi).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_wardrobe_xiazhuang).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_wardrobe_taozhuang).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_wardrobe_waitao).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_wardrobe_peishi).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_wardrobe_xiezi).visibility = View.GONE
                refreshGroupView()
            }
        })

        ClickDebouncer.bind(requireView().findViewById<FrameLayout>(R.id.fl_wardrobe_peishi), object : ClickDebouncer.OnEvent {
            override fun run() {
                leftAdapter?.setList(buildCategoryBeans(4))
                requireView().findViewById<ImageView>(R.id.iv_wardrobe_shangyi).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_wardrobe_xiazhuang).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_wardrobe_taozhuang).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_wardrobe_waitao).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_wardrobe_peishi).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_wardrobe_xiezi).visibility = View.GONE
                refreshGroupView()
            }
        })

        ClickDebouncer.bind(requireView().findViewById<FrameLayout>(R.id.fl_wardrobe_xiezi), object : ClickDebouncer.OnEvent {
            override fun run() {
                leftAdapter?.setList(buildCategoryBeans(5))
                requireView().findViewById<ImageView>(R.id.iv_wardrobe_shangyi).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_wardrobe_xiazhuang).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_wardrobe_taozhuang).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_wardrobe_waitao).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_wardrobe_peishi).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_wardrobe_xiezi).visibility = View.VISIBLE
                refreshGroupView()
            }
        })

        // The add button only opens the picker; the actual adding happens in
        // ChoosePictureActivity.
        ClickDebouncer.bind(requireView().findViewById<ImageView>(R.id.tv_wardrobe_right_add), object : ClickDebouncer.OnEvent {
            override fun run() {
                showPickerDialog()
            }
        })
        // position indexes beans, the rows last built for this tab. For example, on tab 1 position
        // 2 gives id 1, while position 0 gives -1, the all row.
        leftAdapter?.setOnItemClickListener { adapter, view, position ->
            selectedSubCategory = beans[position].id
            leftAdapter?.apply {
                selectPosition(position)
            }
        }

        // The grid is redrawn only from this callback, using the selectedSubCategory set by the
        // item click above.
        leftAdapter?.setOnCategoryChangeListener { _, _ ->
            refreshGroupView()
        }
        // The tapped bean is located by matching its parentCategory against group category and its
        // id against child ids.
        rightAdapter?.setOnEditListener { position, bean ->
            if (editDialog == null) editDialog = DeleteConfirmDialog(requireActivity())
            editDialog!!.setListener(object : DeleteConfirmDialog.OnDeleteListener {
                override fun delete() {
                    requireActivity().runOnUiThread {
                        // Remove the item from its stored group and persist the group
                        if (wardrobeItems.isNotEmpty()) {
                            var categoryIndex = -1
                            var childIndex = -1
                            // Scans every group of the parent category; the group that holds
                            // the item gives categoryIndex together with its childIndex.
                            wardrobeItems.indices.forEach { i ->
                                if (wardrobeItems[i].category == bean.parentCategory) {
                                    wardrobeItems[i].children.indices.forEach { j ->
                                        if (wardrobeItems[i].children[j].id == bean.id) {
                                            // forEach keeps overwriting the indices, so if several
                                            // children match, the last match is the one removed.
                                            childIndex = j
                                            categoryIndex = i
                                        }
                                    }
                                }
                            }
                            // When no group holds the bean, nothing is removed or saved.
                            if (categoryIndex != -1 && childIndex != -1) {
                                // The child is removed in memory first, so the save below persists
                                // the group without it.
                                wardrobeItems[categoryIndex].children.removeAt(childIndex)
                                WardrobeStorage.save(wardrobeItems[categoryIndex])
                            }
                        }
                        // The in-memory list is replaced by a fresh copy from storage, so the grid
                        // shows what was actually stored.
                        wardrobeItems = WardrobeStorage.loadAll()
                        refreshGroupView()
                    }
                    editDialog?.dismiss()
                }
            })
            editDialog!!.show()
        }

    }

    /**
     * The cancel callback does nothing. The album callback asks for storagePermissions with
     * request code 5 and passes openAddActivity as the callback.
     */
    @SuppressLint("CheckResult")
    private fun showPickerDialog() {
        if (pickerDialog == null) {
            pickerDialog = PickerDialog(requireActivity())
        }
        pickerDialog!!.setOnPickerListener(object : PickerDialog.OnPickerListener {

            override fun onCancelClick() {

            }

            override fun onAlbumClick() {
                requireActivity().requestPermissions(5, storagePermissions) { openAddActivity() }
            }
        })
        pickerDialog!!.show()
    }

    /**
     * Starts ChoosePictureActivity with no extras and expects no result; onResume reloads the
     * groups when the user returns.
     */
    private fun openAddActivity() {
        startActivity(
            Intent(
                requireActivity(), ChoosePictureActivity::class.java
            )
        )
    }


    /**
     * Every call clears ll_wardrobe_group and adds a new two-column RecyclerView bound to the
     * shared rightAdapter, then filters wardrobeItems into it. An empty result gives an empty
     * grid.
     */
    private fun refreshGroupView() {
        requireView().findViewById<LinearLayout>(R.id.ll_wardrobe_group).removeAllViews()
        val wardrobeGroupRecycler = RecyclerView(requireActivity())
        wardrobeGroupRecycler.layoutManager = GridLayoutManager(context, 2)
        wardrobeGroupRecycler.adapter = rightAdapter
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        requireView().findViewById<LinearLayout>(R.id.ll_wardrobe_group).addView(wardrobeGroupRecycler, layoutParams)

        // -1 means all subcategories, so only category is matched. In the else branch, with
        // category 0 and selectedSubCategory 2, only groups with category 0 and id 2 contribute
        // children.
        if (selectedSubCategory == -1) {
            val filteredItems = arrayListOf<WardrobeBean>()
            if (wardrobeItems.isNotEmpty()) {
                wardrobeItems.forEach {
                    if (it.category == category) {
                        filteredItems.addAll(it.children)
                    }
                }
            }
            rightAdapter?.setList(filteredItems)
        } else {
            val filteredItems = arrayListOf<WardrobeBean>()
            if (wardrobeItems.isNotEmpty()) {
                wardrobeItems.forEach {
                    if (it.category == category && it.id == selectedSubCategory) {
                        filteredItems.addAll(it.children)
                    }
                }
            }
            rightAdapter?.setList(filteredItems)
        }
    }

    /**
     * Besides returning the rows, this sets category, resets selectedSubCategory and the left
     * selection, and refills beans. Each tab gets an all row with id -1 followed by ids from 0
     * upward; tab 3, for example, gives four rows with ids -1, 0, 1 and 2. A category outside 0 to
     * 5 leaves beans empty.
     */
    fun buildCategoryBeans(category: Int): MutableList<WardrobeBean> {
        this.category = category
        // A new tab starts on its "all" row.
        selectedSubCategory = -1
        // Row 0 is always the all row, which matches the -1 reset just above.
        leftAdapter?.selectedPosition = 0
        // Cleared in place because leftAdapter holds this same list object.
        beans.clear()

        when (category) {
            0 -> {
                // Each row is built from its subcategory id, its label, an empty string and the
                // tab index.
                beans.add(WardrobeBean(-1, "全部", "", category))
                beans.add(WardrobeBean(0, "短袖", "", category))
                beans.add(WardrobeBean(1, "长袖", "", category))
                beans.add(WardrobeBean(2, "卫衣", "", category))
                beans.add(WardrobeBean(3, "毛衣", "", category))
                beans.add(WardrobeBean(4, "秋衣", "", category))
                beans.add(WardrobeBean(5, "其他", "", category))
            }

            1 -> {
                beans.add(WardrobeBean(-1, "全部", "", category))
                beans.add(WardrobeBean(0, "短下装", "", category))
                beans.add(WardrobeBean(1, "长裤", "", category))
                beans.add(WardrobeBean(2, "长裙", "", category))
                beans.add(WardrobeBean(3, "棉裤", "", category))
                beans.add(WardrobeBean(4, "其他", "", category))
            }

            2 -> {
                beans.add(WardrobeBean(-1, "全部", "", category))
                beans.add(WardrobeBean(0, "夏装套装", "", category))
                beans.add(WardrobeBean(1, "长袖连衣裙", "", category))
                beans.add(WardrobeBean(2, "秋装套装", "", category))
                beans.add(WardrobeBean(3, "冬装套装", "", category))
            }

            3 -> {
                beans.add(WardrobeBean(-1, "全部", "", category))
                beans.add(WardrobeBean(0, "薄外套", "", category))
                beans.add(WardrobeBean(1, "厚外套", "", category))
                beans.add(WardrobeBean(2, "羽绒服", "", category))
            }

            4 -> {
                beans.add(WardrobeBean(-1, "全部", "", category))
                beans.add(WardrobeBean(0, "包包", "", category))
                beans.add(WardrobeBean(1, "围巾", "", category))
                beans.add(WardrobeBean(2, "毛呢帽", "", category))
                beans.add(WardrobeBean(3, "鸭舌帽", "", category))
                beans.add(WardrobeBean(4, "其他", "", category))
            }

            5 -> {
                beans.add(WardrobeBean(-1, "全部", "", category))
                beans.add(WardrobeBean(0, "帆布鞋", "", category))
                beans.add(WardrobeBean(1, "马丁靴", "", category))
                beans.add(WardrobeBean(2, "凉拖鞋", "", category))
                beans.add(WardrobeBean(3, "运动鞋", "", category))
                beans.add(WardrobeBean(4, "其他", "", category))
            }
        }
        return beans
    }
}
