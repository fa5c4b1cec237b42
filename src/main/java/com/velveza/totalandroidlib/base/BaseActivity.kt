/*
 * Base screen that, after framework creation, sets the layout if one is given and then calls
 * doBeforeInitViews, initViews, initData and initListener in that order, and reports
 * screen-adaptation settings to the autosize library.
 */
package com.velveza.totalandroidlib.base

import android.os.Bundle
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import me.jessyan.autosize.internal.CustomAdapt

abstract class BaseActivity : RxAppCompatActivity(), CustomAdapt {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // An id of zero or less skips this step, leaving the content to the subclass.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId())
        }

        this.doBeforeInitViews(savedInstanceState)
        this.initViews(savedInstanceState)
        this.initData(savedInstanceState)
        this.initListener(savedInstanceState)
    }

    //在加载布局之前做一些事情
    abstract fun doBeforeInitViews(savedInstanceState: Bundle?);

    //加载
    abstract fun getLayoutId(): Int

    //设置资源id
    abstract fun setLayoutId(layoutId: Int)

    //初始化视图
    abstract fun initViews(savedInstanceState: Bundle?)

    //初始化数据
    abstract fun initData(savedInstanceState: Bundle?)

    //初始化监听器
    abstract fun initListener(savedInstanceState: Bundle?)

    //屏幕放配相关代码
    override fun isBaseOnWidth(): Boolean {
        return false
    }

    override fun getSizeInDp(): Float {
        // Because isBaseOnWidth returns false, this value is the design height in dp.
        return 667.0f
    }
}
