/*
 * Adapts a USB camera library's base fragment by supplying its layout, a texture view, a preview
 * size and a rotation, and exposes photo and video capture to a host. getRootView inflates the
 * view binding, and later methods search its container for the first AspectRatioTextureView, so
 * they depend on that inflation having run. setPreviewSize and resetPreview store the size that
 * getCameraRequest copies into the request. Video capture works as a toggle tracked by
 * isCapturingVideoOrAudio, which wrapped callbacks set on begin and clear on error or completion.
 * Camera state events update the stored surface width and are then passed on to
 * mICameraStateCallBack.
 */
package com.zalvinia.lib_usb_camera

import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ArrayUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.zalvinia.lib_usb_camera.databinding.FragmentUsbCameraBinding
import com.jiangdg.ausbc.MultiCameraClient
import com.jiangdg.ausbc.base.CameraFragment
import com.jiangdg.ausbc.callback.ICameraStateCallBack
import com.jiangdg.ausbc.callback.ICaptureCallBack
import com.jiangdg.ausbc.callback.IEncodeDataCallBack
import com.jiangdg.ausbc.callback.IPreviewDataCallBack
import com.jiangdg.ausbc.camera.bean.CameraRequest
import com.jiangdg.ausbc.camera.bean.PreviewSize
import com.jiangdg.ausbc.render.env.RotateType
import com.jiangdg.ausbc.widget.AspectRatioTextureView
import com.jiangdg.ausbc.widget.CaptureMediaView
import com.jiangdg.ausbc.widget.IAspectRatio

class UsbCameraFragment : CameraFragment(),
    CaptureMediaView.OnViewClickListener,
    IEncodeDataCallBack, IPreviewDataCallBack {

    companion object {
        private const val TAG = "UsbCameraFragment"
    }

    /**
     * Assigned only in getRootView, so any method here that reads it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mViewBinding: FragmentUsbCameraBinding

    //用于控制预览画面的旋转角度，每次调用 rotation() 会切换到下一个角度
    var rotateType = RotateType.ANGLE_0
        private set

    //根布局的点击回调，让用户可以在点击画面后做其他操作
    var cameraViewContainerClickListener: View.OnClickListener? = null

    /**
     * Starts at 640x360 and is read by getCameraRequest; setPreviewSize only stores a new value,
     * while resetPreview also calls updateResolution.
     */
    private var mPreviewSize: PreviewSize =
        PreviewSize(640, 360)
    /**
     * Set true in a video capture's onBegin and false in its onError or onComplete; the setter is
     * public, so the host can change it too.
     */
    var isCapturingVideoOrAudio = false
    var mICameraStateCallBack: ICameraStateCallBack? = null

    override fun getCameraViewContainer(): ViewGroup? {
        return mViewBinding.cameraViewContainer
    }

    override fun getCameraView(): IAspectRatio {
        return AspectRatioTextureView(requireContext())
    }

    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View? {
        mViewBinding = FragmentUsbCameraBinding.inflate(inflater, container, false)
        // The listener is read once here, so assigning cameraViewContainerClickListener after the
        // view is created does not change the root's click handling.
        mViewBinding.root.setOnClickListener(cameraViewContainerClickListener)
        return mViewBinding.root
    }

    /**
     * Holds the texture view's surface width after OPENED and -1 after CLOSED or before any open.
     */
    private var mSurfaceWidth = -1
    override fun onCameraState(
        self: MultiCameraClient.ICamera,
        code: ICameraStateCallBack.State,
        msg: String?
    ) {
        Log.e(TAG, "onCameraState code: $code  msg:$msg")
        // The width is recorded before the event is forwarded to the host callback.
        initSurfaceHeight(code)
        mICameraStateCallBack?.onCameraState(self, code, msg)
    }


    /**
     * Only the first AspectRatioTextureView child is examined, and states other than OPENED and
     * CLOSED leave mSurfaceWidth unchanged.
     */
    private fun initSurfaceHeight(code: ICameraStateCallBack.State) {
        for (i in 0 until mViewBinding.cameraViewContainer.childCount) {
            val aspectRatioTextureView = mViewBinding.cameraViewContainer.getChildAt(i)
            if (aspectRatioTextureView !is AspectRatioTextureView) {
                continue
            } else {
                when (code) {
                    ICameraStateCallBack.State.OPENED -> {
                        mSurfaceWidth = aspectRatioTextureView.surfaceWidth
                    }
                    ICameraStateCallBack.State.CLOSED -> {
                        mSurfaceWidth = -1
                    }
                    else -> {
                    }
                }
                break
            }
        }
    }

    fun setPreviewSize(width: Int, height: Int) {
        mPreviewSize = PreviewSize(width, height)
    }

    /**
     * Delegates to the base class's captureImage, whose arguments come callback first, then path;
     * the wrapper logs whether the file exists and passes the path on unchanged.
     */
    fun captureImage(
        savePath: String? = null,
        callback: ICaptureCallBack?
    ) {
        LogUtils.d(TAG, "captureImage savePath: $savePath")
        captureImage(object : ICaptureCallBack {
            override fun onBegin() {
                LogUtils.d(TAG, "ICaptureCallBack onBegin: ")
                callback?.onBegin()
            }

            override fun onError(error: String?) {
                LogUtils.e(TAG, "ICaptureCallBack onError: $error")
                callback?.onError(error)
            }

            override fun onComplete(path: String?) {
                val fileExists = FileUtils.isFileExists(path)
                LogUtils.d(TAG, "ICaptureCallBack onComplete: $path exist:$fileExists")
                callback?.onComplete(path)
            }

        }, savePath)
    }

    fun isRecordingVideo(): Boolean {
        // Returns true if either the local flag or the current camera's own recording state says
        // recording is active, and false when there is no camera and the flag is clear.
        return isCapturingVideoOrAudio || currentCamera?.isRecording == true
    }


    fun captureVideo(
        savePath: String? = null,
        callback: ICaptureCallBack?
    ) {
        Log.d(TAG, "captureVideo savePath: $savePath")
        Log.e(TAG, "captureVideo: 录视频 isCapturingVideoOrAudio :${isCapturingVideoOrAudio}")
        // A call while the flag is set stops recording instead of starting a new one, so
        // captureVideo acts as a toggle; the flag is cleared only by the wrapped callbacks, not
        // here.
        if (isCapturingVideoOrAudio) {
            captureVideoStop()
        } else {
            // Stops any active stream and audio capture before video capture starts.
            streamStop()
            captureVideoStart(callback = object : ICaptureCallBack {
                override fun onBegin() {
                    LogUtils.d(TAG, "captureVideoStart onBegin: ")
                    isCapturingVideoOrAudio = true
                    callback?.onBegin()
                }

                override fun onError(error: String?) {
                    LogUtils.e(TAG, "captureVideoStart error:$error ")
                    isCapturingVideoOrAudio = false
                    callback?.onError(error)
                }

                override fun onComplete(path: String?) {
                    val fileExists = FileUtils.isFileExists(path)
                    LogUtils.d(TAG, "captureVideoStart onComplete:$path exist:$fileExists")
                    isCapturingVideoOrAudio = false
                    callback?.onComplete(path)
                }

            }, savePath)
        }
    }

    fun stopVideo() {
        if (isCapturingVideoOrAudio) {
            captureVideoStop()
        }
    }

    private fun streamStop() {
        // Acts only while the camera reports streaming; if captureStreamStop throws, the exception
        // is logged and captureAudioStop is skipped.
        if (currentCamera?.isStreaming == true) {
            LogUtils.d(TAG, "captureStreamStop")
            try {
                currentCamera?.captureStreamStop()
                currentCamera?.captureAudioStop()
            } catch (e: Exception) {
                LogUtils.e(TAG, e)
            }
        }
    }


    override fun onViewClick(mode: CaptureMediaView.CaptureMode) {
        //用不到，点击交互由上层处理
    }


    /**
     * Does nothing when there is no current camera; otherwise steps 0, 90, 180, 270 and back to 0,
     * and any other value, such as FLIP_LEFT_RIGHT, resets to ANGLE_0.
     */
    fun rotation() {
        currentCamera?.let {
            rotateType = when (rotateType) {
                RotateType.ANGLE_0 -> {
                    RotateType.ANGLE_90
                }
                RotateType.ANGLE_90 -> {
                    RotateType.ANGLE_180
                }
                RotateType.ANGLE_180 -> {
                    RotateType.ANGLE_270
                }
                RotateType.ANGLE_270 -> {
                    RotateType.ANGLE_0
                }
                else -> {
                    RotateType.ANGLE_0
                }
            }
            adjustTextureViewSize(rotateType)
        }
    }

    /**
     * Sets View.rotation in clockwise degrees on the first AspectRatioTextureView child, turning
     * the view itself rather than the rendered frame; the angle comes from the rotateType
     * property, which rotation() has already advanced.
     */
    private fun adjustTextureViewSize(rotateType: RotateType) {
        for (i in 0 until mViewBinding.cameraViewContainer.childCount) {
            val aspectRatioTextureView = mViewBinding.cameraViewContainer.getChildAt(i)
            if (aspectRatioTextureView !is AspectRatioTextureView) {
                continue
            } else {
                when (this.rotateType) {
                    RotateType.ANGLE_0 -> {
                        aspectRatioTextureView.rotation = 0f
                    }
                    RotateType.ANGLE_90 -> {
                        aspectRatioTextureView.rotation = 90f
                    }
                    RotateType.ANGLE_180 -> {
                        aspectRatioTextureView.rotation = 180f
                    }
                    RotateType.ANGLE_270 -> {
                        aspectRatioTextureView.rotation = 270f
                    }
                    else -> {
                        aspectRatioTextureView.rotation = 0f
                    }
                }
                break
            }
        }
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun getCameraRequest(): CameraRequest {
        Log.d(TAG, "mPreviewSize ${mPreviewSize.width} * ${mPreviewSize.height}")
        // Starts from the base request and overrides its size and default rotation; after
        // setPreviewSize(1280, 720), for example, the request carries previewWidth 1280 and
        // previewHeight 720.
        return super.getCameraRequest().apply {
            previewWidth = mPreviewSize.width
            previewHeight = mPreviewSize.height
            defaultRotateType = RotateType.FLIP_LEFT_RIGHT
        }
    }

    fun getUsbCameraPreviewSizeList(): List<PreviewSize> {
        // When the base class returns null, an empty ArrayList is returned instead, so callers
        // always receive a list.
        return getAllPreviewSizes() ?: CollectionUtils.newArrayList()
    }

    /**
     * Storing the size as well as switching the resolution means a later getCameraRequest asks for
     * the same size.
     */
    fun resetPreview(width: Int, height: Int) {
        mPreviewSize = PreviewSize(width, height)
        updateResolution(width, height)
    }

    override fun onEncodeData(
        data: ByteArray?,
        size: Int,
        type: IEncodeDataCallBack.DataType,
        timestamp: Long
    ) {
        // Converts the whole encoded buffer to text and logs it at error level on every callback.
        Log.e(TAG, "onEncodeData: ============== ${ArrayUtils.toString(data)}")
    }

    override fun onPreviewData(
        data: ByteArray?,
        width: Int,
        height: Int,
        format: IPreviewDataCallBack.DataFormat
    ) {
        // Converts each preview frame's full buffer to text and logs it at error level.
        Log.e(TAG, "onPreviewData: ============== ${ArrayUtils.toString(data)}")
    }
}
