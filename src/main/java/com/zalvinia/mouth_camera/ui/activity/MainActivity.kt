/*
 * Keeps the display awake, shows the app version, and opens CameraActivity when the confirm button
 * is tapped. The layout id comes from a constructor parameter whose default is activity_main.
 * Because every parameter has a default, the no-argument construction Android uses still works.
 * setLayoutId replaces the value that getLayoutId returns.
 */
package com.zalvinia.mouth_camera.ui.activity

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.zalvinia.mouth_camera.R
import com.zalvinia.mouth_camera.databinding.ActivityMainBinding
import com.zalvinia.mouth_camera.ui.viewmodels.MainActivityViewModel
import com.velveza.totalandroidlib.base.BaseViewModelActivity

class MainActivity(private var layoutId: Int = R.layout.activity_main) :
    BaseViewModelActivity<ActivityMainBinding, MainActivityViewModel>() {

    override fun getLayoutId(): Int = layoutId

    override fun setLayoutId(layoutId: Int) {
        this.layoutId = layoutId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The window flags are set before super.onCreate, so they are already in place while
        // creation continues. LAYOUT_FULLSCREEN lets content draw under the status bar without
        // hiding it.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        super.onCreate(savedInstanceState)
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initViews(savedInstanceState: Bundle?) {
        mBinding.tvVersionName.text = "v${AppUtils.getAppVersionName()}"
        mBinding.btnSure.setOnClickListener { ActivityUtils.startActivity(CameraActivity::class.java) }
    }

    override fun initListener(savedInstanceState: Bundle?) {

    }
}
