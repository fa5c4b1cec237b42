/*
 * Application base class that hands itself to utilcode on creation, so utilcode's helpers can
 * reach the app.
 */
package com.velveza.totalandroidlib.base

import android.app.Application
import com.blankj.utilcode.util.Utils

open class MyLibApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // utilcode's helpers (SPUtils, ActivityUtils, ToastUtils, Utils.getApp) need the app first.
        Utils.init(this)
    }
}
