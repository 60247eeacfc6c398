/*
 * Creates the view model and registers observers before BaseActivity's initData and initViews run,
 * so both can use mViewModel.
 */
package com.zalrenix.thfg.base

import android.os.Bundle
import com.common.viewmodel.BaseViewModel

abstract class BaseMvvmActivity<VM : BaseViewModel> : BaseActivity() {

    lateinit var mViewModel: VM

    override fun initialize(savedInstanceState: Bundle?) {
        mViewModel = createViewModel()
        initObservers()
        super.initialize(savedInstanceState)
    }

    abstract fun createViewModel(): VM
    abstract fun initObservers()
}
