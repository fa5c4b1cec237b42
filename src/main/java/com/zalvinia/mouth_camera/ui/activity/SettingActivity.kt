/*
 * Lets the user pick a camera preview size and save it. The launching intent carries the available
 * sizes as JSON, which initData parses into mPreviewSizeList. initListener seeds the view model's
 * mPreviewSizeData from the sizes saved in SPUtils, and its observer copies every change into
 * tvPreviewSize. Choosing from the popup only updates the LiveData. Nothing is written until the
 * confirm button stores the width and height and returns RESULT_OK.
 */
package com.zalvinia.mouth_camera.ui.activity

import android.os.Bundle
import android.util.Log
import android.view.WindowManager

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import com.zalvinia.mouth_camera.R
import com.zalvinia.mouth_camera.databinding.ActivitySettingBinding
import com.zalvinia.mouth_camera.ui.viewmodels.SettingActivityViewModel
import com.jiangdg.ausbc.camera.bean.PreviewSize
import com.lxj.xpopup.XPopup
import com.velveza.totalandroidlib.base.BaseViewModelActivity

/**
 * layoutId is a constructor parameter with a default value, so the no-argument construction the
 * system uses gets activity_setting, and setLayoutId can replace it later.
 */
class SettingActivity(
    private var layoutId: Int = R.layout.activity_setting
) : BaseViewModelActivity<ActivitySettingBinding, SettingActivityViewModel>() {
    companion object {
        const val TAG = "SettingActivity"
    }

    /**
     * Sizes offered by the camera, filled only from the intent JSON. It stays empty when the extra
     * is missing or fails to parse, and then a click on the preview size shows a toast instead of
     * the picker.
     */
    private val mPreviewSizeList: MutableList<PreviewSize> = mutableListOf()

    override fun getLayoutId(): Int = layoutId

    override fun setLayoutId(layoutId: Int) {
        this.layoutId = layoutId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Added before super.onCreate so the window is already fullscreen when the base class runs
        // its setup.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        mBinding.tvUserAgreement.also {
            //用户协议和隐私政策
            SpanUtils.with(it).append("《隐私政策》").setClickSpan(ColorUtils.getColor(R.color.camera_theme), false) {
                LogUtils.d("点击打开隐私政策")
                WebActivity.goHere(this, "隐私政策", "file:///android_asset/html/privacy_policy.html")
            }.append("和").append("《用户协议》").setClickSpan(ColorUtils.getColor(R.color.camera_theme), false) {
                LogUtils.d("点击打开用户协议")
                WebActivity.goHere(this, "用户协议", "file:///android_asset/html/user_agreement.html")
            }.create()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        intent?.extras?.also {
            //预览尺寸列表 这里json转换为List<PreviewSize>
            val previewSizeJson: String = it.getString("KEY_PREVIEW_LIST", "")
            // Parsing happens before clear, so a parse exception leaves the current list unchanged
            // and is only logged.
            try {
                val list = GsonUtils.fromJson<List<PreviewSize>>(
                    previewSizeJson,
                    object : TypeToken<List<PreviewSize>>(){}.type)
                mPreviewSizeList.clear()
                mPreviewSizeList.addAll(list)
                Log.d(TAG, "initData: $previewSizeJson")
            } catch (e :Exception) {
                LogUtils.e(e)
            }
        }
    }

    override fun initListener(savedInstanceState: Bundle?) {
        mBinding.flTitle.setLeftIconClickListener {
            finish()
        }

        //监听数据变化
        mViewModel.mPreviewSizeData.observe(this) {
            it?.also {
                Log.d(TAG, "initListener: ${it.width} * ${it.height}")
                mBinding.tvPreviewSize.text = "${it.width} × ${it.height}"
            }
        }
        //初始化
        mViewModel.mPreviewSizeData.value = PreviewSize(
            SPUtils.getInstance().getInt("KEY_PREVIEW_WIDTH", 1280),
            SPUtils.getInstance().getInt("KEY_PREVIEW_HEIGHT", 720))
        //选择预览尺寸
        mBinding.tvPreviewSize.setOnClickListener {
            // An empty list means no sizes arrived through the intent, so there is nothing to
            // offer.
            if (mPreviewSizeList.isEmpty()) {
                ToastUtils.showShort("摄像头未连接,请检查")
            } else {
                // Labels are built in list order, so the popup's position indexes straight back
                // into mPreviewSizeList. For example, picking the second label applies the size in
                // mPreviewSizeList[1].
                val previewSizeStrArr = mPreviewSizeList.map { "${it.width} × ${it.height}"}.toTypedArray()
                XPopup.Builder(this)
                    .asCenterList("请选择", previewSizeStrArr) { position, text ->
                        mViewModel.mPreviewSizeData.value = PreviewSize(
                            mPreviewSizeList[position].width,
                            mPreviewSizeList[position].height
                        )
                    }.show()
            }
        }

        //确定按钮
        mBinding.btnSure.setOnClickListener {
            // If no size is held, the tap does nothing and the activity stays open. Otherwise it
            // writes the same keys that initListener reads to seed the LiveData, so the next visit
            // starts from this choice.
            val previewSize = mViewModel.mPreviewSizeData.value
            previewSize?.also {
                SPUtils.getInstance().put("KEY_PREVIEW_WIDTH", it.width)
                SPUtils.getInstance().put("KEY_PREVIEW_HEIGHT", it.height)
                setResult(RESULT_OK)
                finish()
            }
        }
    }
}
