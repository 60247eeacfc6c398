package app.diary.common.component

import app.common.util.SpUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The saved diaries, kept as JSON in SpUtil.
 */
object DiaryStore {
    private const val KEY = "diaries"

    /**
     * A missing or empty store reads as "[]", so the result is an empty list rather than null.
     */
    fun getAll(): MutableList<DiaryBean> =
        Gson().fromJson(SpUtil.getString(KEY).ifEmpty { "[]" }, object : TypeToken<MutableList<DiaryBean>>() {}.type)

    /**
     * Replaces the entry with the bean's id, or adds the bean when there is none.
     */
    fun update(bean: DiaryBean) {
        val list = getAll()
        // Entries are matched by id, so an unsaved bean with id 0 replaces any stored entry whose
        // id is 0.
        val index = list.indexOfFirst { it.id == bean.id }
        if (index >= 0) list[index] = bean else list.add(bean)
        save(list)
    }

    /**
     * Deleting an id that isn't stored still rewrites the same list.
     */
    fun delete(bean: DiaryBean) = save(getAll().filter { it.id != bean.id })

    private fun save(list: List<DiaryBean>) = SpUtil.put(KEY, Gson().toJson(list))
}
