/*
 * Stand-in for AndroidUSBCamera (com.jiangdg.ausbc), a device library not served on Maven Central:
 * a plain stand-in that lets the code run, see README.
 */
package com.jiangdg.ausbc.callback

import com.jiangdg.ausbc.MultiCameraClient

interface ICameraStateCallBack {
    enum class State { OPENED, CLOSED }

    fun onCameraState(self: MultiCameraClient.ICamera, code: State, msg: String?)
}

interface ICaptureCallBack {
    fun onBegin()
    fun onError(error: String?)
    fun onComplete(path: String?)
}

interface IEncodeDataCallBack {
    enum class DataType { AAC, H264 }

    fun onEncodeData(data: ByteArray?, size: Int, type: DataType, timestamp: Long)
}

interface IPreviewDataCallBack {
    enum class DataFormat { NV21, RGBA }

    fun onPreviewData(data: ByteArray?, width: Int, height: Int, format: DataFormat)
}
