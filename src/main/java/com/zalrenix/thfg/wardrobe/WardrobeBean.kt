package com.zalrenix.thfg.wardrobe

/**
 * A wardrobe group (category = tab index, id = sub-category id, children = its stored pictures)
 * or one stored picture (path, and parentCategory = the tab of its group).
 */
class WardrobeBean(var id: Int, var name: String, var path: String, var category: Int) {
    var children: MutableList<WardrobeBean> = arrayListOf()
    /**
     * -1 means no tab; PictureEditActivity sets it on each picture it stores.
     */
    var parentCategory = -1
}
