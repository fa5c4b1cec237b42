/*
 * Shows a title bar over a WebView. Both the title and the page address come from the starting
 * intent's extras, which goHere fills in.
 */
package com.zalvinia.mouth_camera.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zalvinia.mouth_camera.R
import com.zalvinia.mouth_camera.databinding.ActivityWebBinding
import com.zalvinia.mouth_camera.ui.viewmodels.WebActivityViewModel
import com.velveza.totalandroidlib.base.BaseViewModelActivity

/**
 * Shows a web page, such as the privacy policy in assets, under a title bar.
 */
class WebActivity(private var layoutId: Int = R.layout.activity_web) :
    BaseViewModelActivity<ActivityWebBinding, WebActivityViewModel>() {

    companion object {
        private const val KEY_TITLE = "KEY_TITLE"
        private const val KEY_URL = "KEY_URL"

        /**
         * The one place that fills both extras. Starting the activity another way leaves them
         * null.
         */
        fun goHere(context: Context, title: String, url: String) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra(KEY_TITLE, title)
            intent.putExtra(KEY_URL, url)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = layoutId

    override fun setLayoutId(layoutId: Int) {
        this.layoutId = layoutId
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // A missing title extra reaches setTitle as null.
        mBinding.flTitle.setTitle(intent.getStringExtra(KEY_TITLE))
        // With no URL extra, an empty string is loaded instead of null.
        mBinding.webView.loadUrl(intent.getStringExtra(KEY_URL) ?: "")
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initListener(savedInstanceState: Bundle?) {
        // The title bar's left icon closes the page.
        mBinding.flTitle.setLeftIconClickListener { finish() }
    }
}
