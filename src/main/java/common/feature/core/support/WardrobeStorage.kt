package common.feature.core.support

import app.common.util.SpUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalrenix.thfg.wardrobe.WardrobeBean

/**
 * The wardrobe's groups with their pictures, kept as JSON in SpUtil.
 */
object WardrobeStorage {
    private const val KEY = "wardrobe_groups"

    fun loadAll(): ArrayList<WardrobeBean> {
        val json = SpUtil.getString(KEY)
        // Nothing stored yet reads as an empty list.
        if (json.isEmpty()) return arrayListOf()
        return Gson().fromJson(json, object : TypeToken<ArrayList<WardrobeBean>>() {}.type)
    }

    /**
     * Stores [group] in place of the stored group of the same category and id, or adds it.
     */
    fun save(group: WardrobeBean) {
        val groups = loadAll()
        // Category and id together identify a group; the same id can repeat across tabs.
        val index = groups.indexOfFirst { it.category == group.category && it.id == group.id }
        if (index == -1) groups.add(group) else groups[index] = group
        // The whole list is written back on each save.
        SpUtil.put(KEY, Gson().toJson(groups))
    }
}
