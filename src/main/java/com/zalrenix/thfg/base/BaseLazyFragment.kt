/*
 * Defers a fragment's setup until it first resumes while shown. onResume calls lazyLoad once while
 * hasLoaded is false and the fragment is not hidden. onDestroyView clears the flag, so a recreated
 * view loads again.
 */
package com.zalrenix.thfg.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseLazyFragment : Fragment() {

    var hasLoaded = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        hasLoaded = false
    }

    override fun onResume() {
        super.onResume()
        if (!hasLoaded && !isHidden) {
            lazyLoad()
            hasLoaded = true
        }
    }

    abstract fun getLayoutId(): Int

    /**
     * 懒加载入口
     */
    open fun lazyLoad() {
        // Views are initialized before data, so initData can fill them.
        initViews()
        initData()
    }

    abstract fun initViews()

    abstract fun initData()
}
