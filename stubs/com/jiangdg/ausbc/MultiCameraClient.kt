/*
 * Stand-in for AndroidUSBCamera (com.jiangdg.ausbc), a device library not served on Maven Central:
 * a plain stand-in that lets the code run, see README.
 */
package com.jiangdg.ausbc

import android.graphics.Bitmap
import android.graphics.Color
import android.hardware.usb.UsbDevice
import com.jiangdg.ausbc.callback.ICaptureCallBack
import com.jiangdg.ausbc.camera.bean.CameraRequest
import com.jiangdg.ausbc.camera.bean.PreviewSize
import java.io.File
import java.io.IOException

class MultiCameraClient {
    /** A camera opened for [device]: pictures are grey frames of the requested preview size. */
    class ICamera(val device: UsbDevice, val request: CameraRequest) {
        var isRecording = false
            private set
        /** The stand-in sends no stream. */
        val isStreaming = false
        private var videoPath: String? = null
        private var videoCallBack: ICaptureCallBack? = null

        /**
         * A fixed list for every device here, unlike the library, which asks the camera which
         * sizes it supports.
         */
        fun getAllPreviewSizes(): MutableList<PreviewSize> =
            mutableListOf(PreviewSize(640, 480), PreviewSize(1280, 720), PreviewSize(1920, 1080))

        fun captureImage(callBack: ICaptureCallBack, path: String) {
            callBack.onBegin()
            try {
                val frame = Bitmap.createBitmap(request.previewWidth, request.previewHeight, Bitmap.Config.ARGB_8888)
                frame.eraseColor(Color.DKGRAY)
                File(path).parentFile?.mkdirs()
                File(path).outputStream().use { frame.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                callBack.onComplete(path)
            } catch (e: IOException) {
                callBack.onError(e.message)
            }
        }

        fun captureVideoStart(callBack: ICaptureCallBack, path: String) {
            try {
                File(path).parentFile?.mkdirs()
                // Only an empty file is made here, unlike the library, which records the camera's
                // frames into it.
                File(path).createNewFile()
            } catch (e: IOException) {
                return callBack.onError(e.message)
            }
            videoPath = path
            videoCallBack = callBack
            isRecording = true
            callBack.onBegin()
        }

        fun captureVideoStop() {
            if (!isRecording) return
            isRecording = false
            videoCallBack?.onComplete(videoPath)
        }

        fun captureStreamStop() {
        }

        fun captureAudioStop() {
        }
    }
}
