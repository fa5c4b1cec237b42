/*
 * Stand-in for AndroidUSBCamera (com.jiangdg.ausbc), a device library not served on Maven Central:
 * a plain stand-in that lets the code run, see README.
 */
package com.jiangdg.ausbc.camera.bean

import com.jiangdg.ausbc.render.env.RotateType

data class PreviewSize(val width: Int, val height: Int)

class CameraRequest {
    var previewWidth = 640
    var previewHeight = 480
    var defaultRotateType = RotateType.ANGLE_0
}
