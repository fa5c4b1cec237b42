/*
 * Shows a centred consent popup with two actions: one exits the app, the other records consent.
 * Its text links to two local HTML pages. All wiring happens in doAfterShow, once the popup's
 * content view exists. Agreeing writes true under "KEY_IS_AGREE_USER_AGREEMENT" in the default
 * SPUtils store, then calls the optional callback, then dismisses the popup.
 */
package com.zalvinia.mouth_camera.ui.dialog

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SpanUtils
import com.zalvinia.mouth_camera.R
import com.zalvinia.mouth_camera.callback.OnUserAgreementAgreeCallback
import com.zalvinia.mouth_camera.ui.activity.WebActivity
import com.lxj.xpopup.core.CenterPopupView

/**
 * The callback may be null, and agreeing still stores the flag and closes the popup.
 */
class UserAgreementDialog(
    private val context: Context,
    private val onUserAgreementAgreeCallback: OnUserAgreementAgreeCallback?
) :
    CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_user_agreement
    }

    override fun doAfterShow() {
        super.doAfterShow()
        // If the content view is null, no text is built and no listener is set, so neither button
        // does anything.
        popupImplView?.let {
            // Each setClickSpan makes only the text appended just before it clickable, so the two
            // bracketed titles are the only links.
            SpanUtils.with(it.findViewById<TextView>(R.id.tv_to_complete))
                .append("阅读完整的")
                .append("《隐私政策》")
                .setClickSpan(
                    ColorUtils.getColor(R.color.camera_theme),
                    false
                ) { view: View? ->
                    LogUtils.d("点击打开隐私政策")
                    // The page is opened with a title and a local asset URL, not a network
                    // address.
                    WebActivity.goHere(
                        context,
                        "隐私政策",
                        "file:///android_asset/html/privacy_policy.html"
                    )
                }
                .append("和")
                .append("《用户协议》")
                .setClickSpan(
                    ColorUtils.getColor(R.color.camera_theme),
                    false
                ) { view: View? ->
                    LogUtils.d("点击打开用户协议")
                    WebActivity.goHere(
                        context,
                        "用户协议",
                        "file:///android_asset/html/user_agreement.html"
                    )
                }
                .append("了解详细内容")
                .create()

            it.findViewById<Button>(R.id.btn_disagree).setOnClickListener {
                LogUtils.d("点击不同意，退出应用")
                // Nothing is stored on this path, so the agreement flag stays unset.
                AppUtils.exitApp()
            }
            it.findViewById<Button>(R.id.btn_agree).setOnClickListener {
                LogUtils.d("点击同意，记录同意状态")
                // The flag is written before the callback runs, so code reached from onAgree
                // already sees it as true.
                SPUtils.getInstance().put("KEY_IS_AGREE_USER_AGREEMENT", true)
                onUserAgreementAgreeCallback?.onAgree()
                dismiss()
            }
        }
    }
}
