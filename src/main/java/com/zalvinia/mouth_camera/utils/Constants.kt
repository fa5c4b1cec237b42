/*
 * Gives the directory for saved photos and videos, recomputed on each read from the app's external
 * DCIM folder.
 */
package com.zalvinia.mouth_camera.utils

import android.os.Environment
import com.blankj.utilcode.util.Utils

class Constants {
    companion object {
        //拍照和录像保存的目录：应用自己的外部 DCIM 目录
        val DIR_CAMERA: String
            get() = Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_DCIM)!!.absolutePath
    }
}
