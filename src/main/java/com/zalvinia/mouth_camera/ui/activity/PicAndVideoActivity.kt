/*
 * Chooser screen for the picture and video lists: it hides the status bar, closes when the title's
 * left icon is tapped, and its two buttons start PictureActivity and VideoActivity. As in the
 * other activities, the layout comes from a defaulted constructor parameter that setLayoutId can
 * replace.
 */
package com.zalvinia.mouth_camera.ui.activity

import android.os.Bundle
import android.view.WindowManager
import com.blankj.utilcode.util.ActivityUtils
import com.zalvinia.mouth_camera.R
import com.zalvinia.mouth_camera.databinding.ActivityPicAndVideoBinding
import com.zalvinia.mouth_camera.ui.viewmodels.PicAndVideoActivityViewModel
import com.velveza.totalandroidlib.base.BaseViewModelActivity

class PicAndVideoActivity(private var layoutId: Int = R.layout.activity_pic_and_video) :
    BaseViewModelActivity<ActivityPicAndVideoBinding, PicAndVideoActivityViewModel>() {

    override fun getLayoutId(): Int = layoutId

    override fun setLayoutId(layoutId: Int) {
        this.layoutId = layoutId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // FLAG_FULLSCREEN is added before super.onCreate, so the status bar is already hidden
        // while the view is set up. Unlike in PictureActivity, the screen may still turn off here.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
    }

    override fun initViews(savedInstanceState: Bundle?) {

    }

    override fun initListener(savedInstanceState: Bundle?) {
        mBinding.flTitle.setLeftIconClickListener { finish() }
        mBinding.btnPic.setOnClickListener {
            ActivityUtils.startActivity(PictureActivity::class.java)
        }
        mBinding.btnVideo.setOnClickListener {
            ActivityUtils.startActivity(VideoActivity::class.java)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {

    }
}
