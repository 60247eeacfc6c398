/*
 * On the first lazy load, passes a new view model to setViewModel and registers observers before
 * the base views and data steps run.
 */
package com.zalrenix.thfg.base

import com.common.viewmodel.BaseViewModel

abstract class BaseMvvmFragment<VM : BaseViewModel> : BaseLazyFragment() {

    override fun lazyLoad() {
        setViewModel(createViewModel())
        initObservers()
        super.lazyLoad()
    }

    abstract fun createViewModel(): VM
    abstract fun initObservers()

    // 传入的 ViewModel 不会被保存
    fun setViewModel(viewModel: VM) {}
}
