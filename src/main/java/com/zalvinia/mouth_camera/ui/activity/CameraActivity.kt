/*
 * Hosts a UsbCameraFragment in fl_camera and wires the screen's buttons to it: capture, record,
 * rotate, settings and gallery. initViews creates the fragment and applies the preview size stored
 * in SPUtils. It also installs a state callback that opens the camera's USB device through
 * MyUsbMonitor when the camera opens and closes the device when it closes, and any read from that
 * device takes a photo. Finished photos and videos go to the view model along with the fragment's
 * rotation. MyUsbMonitor follows the activity's resume, pause and destroy, and an OK result from
 * the settings screen reapplies the stored preview size.
 */
package com.zalvinia.mouth_camera.ui.activity

import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbManager
import android.os.Bundle
import android.view.WindowManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.zalvinia.lib_usb_camera.UsbCameraFragment
import com.zalvinia.lib_usb_camera.manager.MyUsbMonitor
import com.zalvinia.mouth_camera.R
import com.zalvinia.mouth_camera.databinding.ActivityCameraBinding
import com.zalvinia.mouth_camera.ui.viewmodels.CameraActivityViewModel
import com.zalvinia.mouth_camera.utils.Constants
import com.jiangdg.ausbc.MultiCameraClient
import com.jiangdg.ausbc.callback.ICameraStateCallBack
import com.jiangdg.ausbc.callback.ICaptureCallBack
import com.velveza.totalandroidlib.base.BaseViewModelActivity
import java.io.File

/**
 * The camera preview with its buttons: photo, video, rotation, settings and the gallery. A key on
 * the camera's USB device takes a photo too.
 */
class CameraActivity(private var layoutId: Int = R.layout.activity_camera) :
    BaseViewModelActivity<ActivityCameraBinding, CameraActivityViewModel>() {

    companion object {
        private const val TAG = "CameraActivity"
        /**
         * Lets onActivityResult tell a result from SettingActivity apart from other results.
         */
        private const val REQUEST_CODE_SETTING = 100
    }

    /**
     * Set in initViews. The listeners, onActivityResult and onPause all use it, so they depend on
     * initViews having run first.
     */
    private lateinit var mUsbCameraFragment: UsbCameraFragment

    override fun getLayoutId(): Int = layoutId

    override fun setLayoutId(layoutId: Int) {
        this.layoutId = layoutId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Keeps the display awake for as long as this activity's window is showing, so the preview
        // does not dim.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        mUsbCameraFragment = UsbCameraFragment()
        // The size must be set before the fragment opens the camera.
        mUsbCameraFragment.setPreviewSize(
            SPUtils.getInstance().getInt("KEY_PREVIEW_WIDTH", 1280),
            SPUtils.getInstance().getInt("KEY_PREVIEW_HEIGHT", 720)
        )
        // Installed before the fragment is committed, so the callback is already in place when the
        // camera first reports its state.
        mUsbCameraFragment.mICameraStateCallBack = object : ICameraStateCallBack {
            override fun onCameraState(
                self: MultiCameraClient.ICamera,
                code: ICameraStateCallBack.State,
                msg: String?
            ) {
                when (code) {
                    // Any read from the device triggers a photo, whatever bytes it carries. The
                    // camera's own UsbDevice is the one opened for reading.
                    ICameraStateCallBack.State.OPENED -> MyUsbMonitor.openDevice(
                        getSystemService(Context.USB_SERVICE) as UsbManager,
                        self.device,
                        object : MyUsbMonitor.OnReadResultCallback {
                            override fun onUsbDeviceRead(data: ByteArray) {
                                takePhoto()
                            }
                        })
                    // Closing the camera also drops the device connection, so no reads arrive
                    // while no camera is open.
                    ICameraStateCallBack.State.CLOSED -> MyUsbMonitor.closeUsbDeviceConnection()
                }
            }
        }
        // replace removes any fragment already in fl_camera. commit runs later on the main looper,
        // not at once.
        supportFragmentManager.beginTransaction().replace(R.id.fl_camera, mUsbCameraFragment).commit()
        MyUsbMonitor.init()
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initListener(savedInstanceState: Bundle?) {
        mBinding.btnCapture.setOnClickListener { takePhoto() }
        mBinding.btnRecord.setOnClickListener { recordVideo() }
        mBinding.btnRotate.setOnClickListener { mUsbCameraFragment.rotation() }
        mBinding.btnSetting.setOnClickListener {
            val intent = Intent(this, SettingActivity::class.java)
            // The fragment's preview sizes go to the settings screen as a JSON string, so
            // SettingActivity must parse the same shape.
            intent.putExtra("KEY_PREVIEW_LIST", GsonUtils.toJson(mUsbCameraFragment.getUsbCameraPreviewSizeList()))
            startActivityForResult(intent, REQUEST_CODE_SETTING)
        }
        // The gallery opens without a result, unlike settings.
        mBinding.btnGallery.setOnClickListener { ActivityUtils.startActivity(PicAndVideoActivity::class.java) }
    }

    private fun takePhoto() {
        mUsbCameraFragment.captureImage(null, object : ICaptureCallBack {
            override fun onBegin() {
            }

            override fun onError(error: String?) {
                LogUtils.e(TAG, "takePhoto: $error")
            }

            override fun onComplete(path: String?) {
                // A null path saves nothing. Otherwise the view model gets the path with the
                // rotation current when the photo completes, not when it began.
                path?.let { mViewModel.saveImg(it, mUsbCameraFragment.rotateType) }
            }
        })
    }

    private fun recordVideo() {
        // The name is VID_JJCamera_ plus the time down to the second, then .mp4, placed in
        // Constants.DIR_CAMERA. Two recordings started within the same second get the same path.
        val savePath = File(
            Constants.DIR_CAMERA,
            "VID_JJCamera_" + TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy_MM_dd_HH_mm_ss")) + ".mp4"
        ).absolutePath
        mUsbCameraFragment.captureVideo(savePath, object : ICaptureCallBack {
            override fun onBegin() {
                // The record button's label switches while recording, and both onError and
                // onComplete switch it back.
                mBinding.btnRecord.text = "停止"
            }

            override fun onError(error: String?) {
                LogUtils.e(TAG, "recordVideo: $error")
                mBinding.btnRecord.text = "录像"
            }

            override fun onComplete(path: String?) {
                mBinding.btnRecord.text = "录像"
                // As with photos, only a non-null path reaches the view model, together with the
                // current rotation.
                path?.let { mViewModel.saveVideo(it, mUsbCameraFragment.rotateType) }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from the settings request resets the preview. It reads the same keys
        // and 1280 by 720 defaults as initViews, so a size stored there takes effect at once.
        if (requestCode == REQUEST_CODE_SETTING && resultCode == RESULT_OK) {
            mUsbCameraFragment.resetPreview(
                SPUtils.getInstance().getInt("KEY_PREVIEW_WIDTH", 1280),
                SPUtils.getInstance().getInt("KEY_PREVIEW_HEIGHT", 720)
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs after super, so MyUsbMonitor resumes once the activity itself has resumed.
        MyUsbMonitor.resume()
    }

    override fun onPause() {
        super.onPause()
        MyUsbMonitor.pause()
        // Stops any recording when the activity pauses, so recording does not continue in the
        // background.
        mUsbCameraFragment.stopVideo()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases MyUsbMonitor after the activity's own teardown. init in initViews is its
        // counterpart.
        MyUsbMonitor.destroy()
    }
}
