// Stand-in for the BaseRecyclerViewAdapterHelper library: the members that this app calls, under
// the (obfuscated) names that it writes.
package com.chad.library.adapter.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseQuickAdapter<T, VH : BaseViewHolder>(
    private val layoutResId: Int = 0,
    data: MutableList<T>? = null
) : RecyclerView.Adapter<VH>() {

    var data: MutableList<T> = data ?: arrayListOf()
    lateinit var context: Context

    private var onItemClick: ((BaseQuickAdapter<*, *>, View, Int) -> Unit)? = null
    private var onItemChildClick: ((BaseQuickAdapter<*, *>, View, Int) -> Unit)? = null
    private var spanSizeLookup: ((GridLayoutManager, Int, Int) -> Int)? = null
    private val childClickViewIds = LinkedHashSet<Int>()
    private var emptyLayoutResId = 0

    protected abstract fun convert(holder: VH, item: T)

    /** The item's view type; 0 unless a subclass says otherwise. */
    protected open fun getDefItemViewType(position: Int): Int = 0

    /** The item layout of a view type; the constructor's layout unless a subclass says otherwise. */
    protected open fun getLayoutId(viewType: Int): Int = layoutResId

    /** setNewInstance: the adapter shows [list] itself from now on. */
    fun brspggㅻskp(list: MutableList<T>?) {
        data = list ?: arrayListOf()
        notifyDataSetChanged()
    }

    fun setNewData(list: MutableList<T>?) = brspggㅻskp(list)

    /** setList: the adapter's own list takes a copy of the items of [list]. */
    fun ㆉoiㅻoɥɛЛИㅾ(list: Collection<T>?) {
        if (list !== data) {
            data.clear()
            if (list != null) data.addAll(list)
        }
        notifyDataSetChanged()
    }

    /** setOnItemClickListener */
    fun ㅻㅾФ0ㅾКЗjlКЗ(listener: (adapter: BaseQuickAdapter<*, *>, view: View, position: Int) -> Unit) {
        onItemClick = listener
    }

    fun setOnItemClickListener(listener: (adapter: BaseQuickAdapter<*, *>, view: View, position: Int) -> Unit) =
        ㅻㅾФ0ㅾКЗjlКЗ(listener)

    /** setOnItemChildClickListener: taps on the views registered through ㅼㅼkʰㆊdЁvКЗyㆆ. */
    fun gcjɛqФ0bЁvc(listener: (adapter: BaseQuickAdapter<*, *>, view: View, position: Int) -> Unit) {
        onItemChildClick = listener
    }

    /** addChildClickViewIds */
    fun ㅼㅼkʰㆊdЁvКЗyㆆ(vararg viewIds: Int) {
        childClickViewIds.addAll(viewIds.toList())
    }

    /** setGridSpanSizeLookup: (layout manager, view type, position) -> span size. */
    fun ㆉКЗlㆄㆈㆉzㆇ(lookup: (gridLayoutManager: GridLayoutManager, viewType: Int, position: Int) -> Int) {
        spanSizeLookup = lookup
    }

    /** While the list is empty, one row of this layout shows instead. */
    fun setEmptyView(layoutResId: Int) {
        emptyLayoutResId = layoutResId
        notifyDataSetChanged()
    }

    private fun showsEmptyView() = data.isEmpty() && emptyLayoutResId != 0

    override fun getItemCount(): Int = if (showsEmptyView()) 1 else data.size

    override fun getItemViewType(position: Int): Int =
        if (showsEmptyView()) EMPTY_VIEW else getDefItemViewType(position)

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        context = parent.context
        val layout = if (viewType == EMPTY_VIEW) emptyLayoutResId else getLayoutId(viewType)
        val holder = BaseViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) as VH
        if (viewType != EMPTY_VIEW) {
            holder.itemView.setOnClickListener { view ->
                val position = holder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) onItemClick?.invoke(this, view, position)
            }
            childClickViewIds.forEach { id ->
                holder.itemView.findViewById<View>(id)?.setOnClickListener { view ->
                    val position = holder.bindingAdapterPosition
                    if (position != RecyclerView.NO_POSITION) onItemChildClick?.invoke(this, view, position)
                }
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        if (holder.itemViewType != EMPTY_VIEW) convert(holder, data[position])
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
        val manager = recyclerView.layoutManager
        if (manager is GridLayoutManager) {
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val viewType = getItemViewType(position)
                    if (viewType == EMPTY_VIEW) return manager.spanCount
                    return spanSizeLookup?.invoke(manager, viewType, position) ?: 1
                }
            }
        }
    }

    companion object {
        const val EMPTY_VIEW = 0x10000555
    }
}
