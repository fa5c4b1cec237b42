/*
 * Shows a timed loading bar and then opens MainActivity once the user agreement has been accepted.
 * If the stored agreement flag is false, a dialog is shown that outside touches and back presses
 * cannot dismiss, and its onAgree callback starts the loading. The main-thread handler advances
 * the bar by 20 every 20 ms and reposts itself until the count passes 2000. Pending messages are
 * removed on leaving and in onDestroy.
 */
package com.zalvinia.mouth_camera.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.zalvinia.mouth_camera.R
import com.zalvinia.mouth_camera.callback.OnUserAgreementAgreeCallback
import com.zalvinia.mouth_camera.databinding.ActivitySplashBinding
import com.zalvinia.mouth_camera.ui.dialog.UserAgreementDialog
import com.zalvinia.mouth_camera.ui.viewmodels.SplashViewModel
import com.lxj.xpopup.XPopup
import com.velveza.totalandroidlib.base.BaseViewModelActivity

class SplashActivity : BaseViewModelActivity<ActivitySplashBinding, SplashViewModel>() {
    companion object {
        const val MSG_PROGRESSBAR = 0x21
        private const val TAG = "SplashActivity"
    }

    /**
     * Progress counter in bar units, on the 0..2000 scale that startLoading sets as the bar's max.
     */
    private var loadingTime = 0
    private val handler = object: Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            loadingTime += 20
            mBinding.pbIndexing.progress = loadingTime
            //计算当前的百分比,然后获取进度条的总宽度.根据进度条的总宽度算出更新小人的X
            val progressX = mBinding.pbIndexing.width * ((loadingTime + SizeUtils.dp2px(54f)) / 2000f)
            mBinding.ivCute.x = progressX
            // Starting from 20, the ticks give 40, 60 and so on, so the count first exceeds 2000
            // at 2020, after 100 ticks. That is about two seconds plus scheduling delay.
            if (loadingTime > 2000) {
                //跳转到主界面
                toMainActivity()
            } else {
                sendEmptyMessageDelayed(MSG_PROGRESSBAR, 20)
            }
        }
    }
    private var layoutId = R.layout.activity_splash

    override fun getLayoutId(): Int = layoutId

    override fun setLayoutId(layoutId: Int) {
        this.layoutId = layoutId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //是否已同意用户协议
        val isAgree = SPUtils.getInstance().getBoolean("KEY_IS_AGREE_USER_AGREEMENT", false)
        if (isAgree) {
            //已经同意 启动等待
            startLoading()
        } else {
            //未同意 弹框 传递接口给弹框显示
            XPopup.Builder(this).dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(UserAgreementDialog(this, object: OnUserAgreementAgreeCallback {
                    override fun onAgree() {
                        //同意了提示 开始等待
                        startLoading()
                    }
                })).show()
        }
    }

    private fun startLoading() {
        // Reset to 20 so a repeated call restarts from the same point. The handler adds 20 before
        // its first redraw.
        loadingTime = 20
        //设置进度条最大值
        mBinding.pbIndexing.max = 2000
        mBinding.pbIndexing.progress = loadingTime
        handler.sendEmptyMessageDelayed(MSG_PROGRESSBAR, 20)
    }

    fun toMainActivity() {
        handler.removeMessages(MSG_PROGRESSBAR)
        ActivityUtils.startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeMessages(MSG_PROGRESSBAR)
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initListener(savedInstanceState: Bundle?) {

    }

    override fun initViews(savedInstanceState: Bundle?) {
    }
}
