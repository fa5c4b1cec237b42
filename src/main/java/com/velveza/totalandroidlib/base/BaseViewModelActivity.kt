/*
 * Adds data binding and a view model to the base screen: the status bar turns transparent before
 * creation, and both are built in the first hook so later hooks can use them.
 */
package com.velveza.totalandroidlib.base

import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.lzy.okgo.OkGo
import com.velveza.totalandroidlib.ext.getVmClazz

abstract class BaseViewModelActivity<VB : ViewDataBinding, VM : BaseViewModel>: BaseActivity() {
    lateinit var mBinding: VB
    lateinit var mViewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        window.apply {
            // 由窗口绘制系统栏背景
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // 透明状态栏
            statusBarColor = Color.TRANSPARENT
        }
        super.onCreate(savedInstanceState)
    }

    override fun doBeforeInitViews(savedInstanceState: Bundle?) {
        mBinding = DataBindingUtil.setContentView(this, getLayoutId())
        mBinding.lifecycleOwner = this
        mViewModel = createViewModel()
        // Registered as an observer, the view model receives this screen's lifecycle events.
        lifecycle.addObserver(mViewModel)
    }


    private fun createViewModel(): VM {
        // The class comes from the subclass's second type argument, VM.
        return ViewModelProvider(this).get(getVmClazz(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels pending OkGo requests that were tagged with this activity.
        OkGo.getInstance().cancelTag(this)
    }
}
