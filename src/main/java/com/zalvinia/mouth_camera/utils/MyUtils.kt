/*
 * Builds photo file names from the current time to the millisecond, with an Img_ prefix.
 */
package com.zalvinia.mouth_camera.utils

import com.blankj.utilcode.util.TimeUtils

object MyUtils {
    /**
     * 照片文件名，例如 Img_2026_12_14_10_20_30_123.jpg；PictureActivity 按 Img_ 前缀列出照片。
     */
    fun getPicFileName(): String =
        "Img_" + TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy_MM_dd_HH_mm_ss_SSS")) + ".jpg"
}
