/*
 * Starts Bugly crash reporting on app creation, with Bugly's debug mode following whether the app
 * is a debug build.
 */
package com.zalvinia.mouth_camera.base

import com.blankj.utilcode.util.AppUtils
import com.velveza.totalandroidlib.base.MyLibApplication
import com.tencent.bugly.crashreport.CrashReport

class MyApplication : MyLibApplication() {
    override fun onCreate() {
        super.onCreate()

        CrashReport.initCrashReport(
            this,
            "YOUR_BUGLY_APP_ID",
            AppUtils.isAppDebug()
        );
    }


}
