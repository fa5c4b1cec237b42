/*
 * Stand-in for AndroidUSBCamera (com.jiangdg.ausbc), a device library not served on Maven Central:
 * a plain stand-in that lets the code run, see README.
 */
package com.jiangdg.ausbc.base

import android.content.Context
import android.hardware.usb.UsbManager
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.jiangdg.ausbc.MultiCameraClient
import com.jiangdg.ausbc.callback.ICameraStateCallBack
import com.jiangdg.ausbc.callback.ICaptureCallBack
import com.jiangdg.ausbc.camera.bean.CameraRequest
import com.jiangdg.ausbc.camera.bean.PreviewSize
import com.jiangdg.ausbc.widget.IAspectRatio
import java.io.File

/**
 * Opens a camera for the first USB device that UsbManager lists once the view exists, and
 * reports OPENED / CLOSED through onCameraState on the main thread.
 */
abstract class CameraFragment : Fragment(), ICameraStateCallBack {
    private val mainHandler = Handler(Looper.getMainLooper())
    protected var currentCamera: MultiCameraClient.ICamera? = null
        private set

    protected abstract fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View?
    protected abstract fun getCameraView(): IAspectRatio?
    protected abstract fun getCameraViewContainer(): ViewGroup?
    protected open fun getGravity(): Int = android.view.Gravity.CENTER
    protected open fun getCameraRequest(): CameraRequest = CameraRequest()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        getRootView(inflater, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        openCamera()
    }

    override fun onDestroyView() {
        closeCamera()
        super.onDestroyView()
    }

    private fun openCamera() {
        val usbManager = requireContext().getSystemService(Context.USB_SERVICE) as UsbManager
        // Takes the first listed device without asking for USB permission, unlike the library's
        // fragment, which opens the camera once permission is granted.
        val device = usbManager.deviceList.values.firstOrNull() ?: return
        val request = getCameraRequest()
        val cameraView = getCameraView()
        cameraView?.setAspectRatio(request.previewWidth, request.previewHeight)
        getCameraViewContainer()?.apply {
            removeAllViews()
            addView(cameraView as View, FrameLayout.LayoutParams(-1, -1, getGravity()))
        }
        val camera = MultiCameraClient.ICamera(device, request)
        currentCamera = camera
        mainHandler.post { onCameraState(camera, ICameraStateCallBack.State.OPENED, null) }
    }

    private fun closeCamera() {
        val camera = currentCamera ?: return
        camera.captureVideoStop()
        currentCamera = null
        onCameraState(camera, ICameraStateCallBack.State.CLOSED, null)
    }

    protected fun getAllPreviewSizes(): MutableList<PreviewSize>? = currentCamera?.getAllPreviewSizes()

    /** Reopens the camera with the request that getCameraRequest now gives. */
    protected fun updateResolution(width: Int, height: Int) {
        // Width and height are ignored here, unlike the library, which reopens the camera at the
        // given preview size.
        if (currentCamera == null) return
        closeCamera()
        openCamera()
    }

    protected fun captureImage(callBack: ICaptureCallBack, savePath: String? = null) {
        val camera = currentCamera ?: return callBack.onError("camera not opened")
        camera.captureImage(callBack, savePath ?: defaultPath("IMG_AUSBC_", ".jpg"))
    }

    protected fun captureVideoStart(callback: ICaptureCallBack, path: String? = null) {
        val camera = currentCamera ?: return callback.onError("camera not opened")
        camera.captureVideoStart(callback, path ?: defaultPath("VID_AUSBC_", ".mp4"))
    }

    protected fun captureVideoStop() {
        currentCamera?.captureVideoStop()
    }

    private fun defaultPath(prefix: String, suffix: String): String =
        File(requireContext().getExternalFilesDir(Environment.DIRECTORY_DCIM), prefix + System.currentTimeMillis() + suffix).path
}
