/*
 * Drives the camera screen under Robolectric by attaching a simulated device or leaving it off,
 * opening CameraActivity, clicking its buttons and checking what lands in Constants.DIR_CAMERA.
 * CameraActivity is reached in one of two ways: through the main screen's confirm button via
 * openCamera, or built directly with a controller when a test must pause or destroy it. Photo
 * sizes, quarter-turn rotation, the record button's labels and the rewriting of rotated photos and
 * videos by CameraActivityViewModel are checked against fixed values. Background saves are awaited
 * with waitUntil or settle before any assertion reads the folder.
 */
package com.zalvinia.mouth_camera

import android.media.MediaFormat
import android.widget.Button
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.zalvinia.lib_usb_camera.UsbCameraFragment
import com.zalvinia.mouth_camera.ui.activity.CameraActivity
import com.zalvinia.mouth_camera.ui.activity.MainActivity
import com.zalvinia.mouth_camera.ui.viewmodels.CameraActivityViewModel
import com.zalvinia.mouth_camera.utils.Constants
import com.jiangdg.ausbc.render.env.RotateType
import com.jiangdg.ausbc.widget.AspectRatioTextureView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import java.io.File

class CameraTest : AppTest() {
    /**
     * Permission broadcast action: the last test expects a receiver for it to be registered while
     * the camera screen is up and gone after destroy.
     */
    private val USB_PERMISSION = "com.zalvinia.camera.USB_PERMISSION"

    /**
     * Launches the main screen, clicks its confirm button and returns the CameraActivity that
     * click started, obtained through follow(). No device is attached here, so tests that need one
     * call attachCamera before this.
     */
    private fun openCamera(): CameraActivity {
        val main = launch(MainActivity::class.java)
        main.findViewById<Button>(R.id.btn_sure).performClick()
        return follow()
    }

    /**
     * The fragment in fl_camera must be a UsbCameraFragment. Any other fragment, or an empty
     * container, fails this cast instead of giving null.
     */
    private fun CameraActivity.fragment() = supportFragmentManager.findFragmentById(R.id.fl_camera) as UsbCameraFragment

    private fun CameraActivity.click(id: Int) = findViewById<Button>(id).performClick()

    @Test
    fun mainScreenShowsTheVersionAndOpensTheCamera() {
        val main = launch(MainActivity::class.java)
        // The version label must read exactly v1.0.0, so a new app version needs this expectation
        // changed as well.
        assertEquals("v1.0.0", main.findViewById<TextView>(R.id.tv_version_name).text)
        main.findViewById<Button>(R.id.btn_sure).performClick()
        // Only the started intent's target class is checked; the camera screen is not created in
        // this test.
        assertEquals(CameraActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun cameraOpensTheAttachedDeviceAtTheDefaultSize() {
        attachCamera()
        val camera = openCamera()
        val container = camera.findViewById<android.view.ViewGroup>(R.id.camera_view_container)
        assertTrue(container.getChildAt(0) is AspectRatioTextureView)
        camera.click(R.id.btn_capture)
        // With no stored preview size, a capture comes out at 1280 by 720, which is the size the
        // settings screen shows as preselected.
        assertEquals(1280 to 720, savedPhotoSize())
    }

    @Test
    fun photoIsSavedRotatedAndTheRawCaptureRemoved() {
        // Both keys are written before the camera opens, and the capture below expects them to
        // have taken effect.
        SPUtils.getInstance().put("KEY_PREVIEW_WIDTH", 640)
        SPUtils.getInstance().put("KEY_PREVIEW_HEIGHT", 480)
        attachCamera()
        val camera = openCamera()
        camera.click(R.id.btn_rotate)
        assertEquals(RotateType.ANGLE_90, camera.fragment().rotateType)
        camera.click(R.id.btn_capture)
        // A quarter turn swaps width and height, so a 640×480 preview is saved as a 480×640 photo.
        assertEquals(480 to 640, savedPhotoSize())

        // With invalid image data no longer accepted, this 8-byte file cannot be decoded. The save
        // of this rotated capture therefore fails, and the raw file must remain on disk.
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        val unreadable = File(Constants.DIR_CAMERA, "IMG_AUSBC_1.jpg").apply { writeBytes(ByteArray(8)) }
        camera.mViewModel.saveImg(unreadable.path, RotateType.ANGLE_90)
        settle()
        assertTrue(unreadable.exists())
    }

    @Test
    fun photoWithoutCameraWritesNothing() {
        // There is no attachCamera call, so capture and rotate both run with no device.
        val camera = openCamera()
        camera.click(R.id.btn_capture)
        camera.click(R.id.btn_rotate)
        idle(100)
        // Without a device, rotation stays at ANGLE_0 and the capture writes no file at all.
        assertEquals(RotateType.ANGLE_0, camera.fragment().rotateType)
        assertEquals(emptyList<String>(), cameraFiles())
    }

    @Test
    fun rotationCyclesThroughTheQuarterTurns() {
        attachCamera()
        val camera = openCamera()
        // The angle is recorded after each of four clicks, so the fourth click wraps from 270 back
        // to 0.
        val angles = (1..4).map { camera.click(R.id.btn_rotate); camera.fragment().rotateType }
        assertEquals(listOf(RotateType.ANGLE_90, RotateType.ANGLE_180, RotateType.ANGLE_270, RotateType.ANGLE_0), angles)
    }

    @Test
    fun recordButtonRecordsAVideoFile() {
        attachCamera()
        val camera = openCamera()
        val record = camera.findViewById<Button>(R.id.btn_record)
        camera.click(R.id.btn_record)
        // While recording, the label reads 停止 and exactly one VID_JJCamera_ file exists. After
        // stopping, the label reads 录像 again.
        assertEquals("停止", record.text)
        assertTrue(cameraFiles().single().startsWith("VID_JJCamera_"))
        camera.click(R.id.btn_record)
        assertEquals("录像", record.text)
        // After stopping, the raw file is replaced by a single video_ file named with digits and
        // underscores. The test polls for this because the replacement finishes later.
        waitUntil { cameraFiles().singleOrNull()?.matches(Regex("video_[0-9_]+\\.mp4")) == true }
    }

    @Test
    fun leavingTheScreenStopsTheRecording() {
        attachCamera()
        // The activity is built directly rather than through the main screen, so that the
        // controller can pause it.
        val controller = Robolectric.buildActivity(CameraActivity::class.java).setup()
        idle()
        controller.get().click(R.id.btn_record)
        assertTrue(controller.get().fragment().isRecordingVideo())
        // Pausing alone must end the recording and still produce the saved video_ file.
        controller.pause()
        assertFalse(controller.get().fragment().isRecordingVideo())
        waitUntil { cameraFiles().singleOrNull()?.startsWith("video_") == true }
    }

    @Test
    fun rotatedVideoIsRewrittenWithItsStreams() {
        // Only this file gets a track registered with ShadowMediaExtractor, with 64 sample bytes,
        // so it is the only one the rewrite can read.
        val source = File(Constants.DIR_CAMERA, "VID_JJCamera_1.mp4").apply { writeBytes(ByteArray(64)) }
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(source.path),
            MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 640, 480), ByteArray(64) { it.toByte() })
        val untracked = File(Constants.DIR_CAMERA, "VID_JJCamera_2.mp4").apply { writeBytes(ByteArray(8)) }
        val viewModel = CameraActivityViewModel()
        viewModel.saveVideo(source.path, RotateType.ANGLE_90)
        // saveVideo works in the background and removes the source when it succeeds. The rewritten
        // file is expected to be exactly 64 bytes long.
        waitUntil { !source.exists() }
        val saved = cameraFiles().single { it.startsWith("video_") }
        assertEquals(64L, File(Constants.DIR_CAMERA, saved).length())

        // The untracked file has no registered track, so its rewrite fails. The two files left are
        // this source and the earlier video_ result.
        viewModel.saveVideo(untracked.path, RotateType.ANGLE_270)
        settle()
        assertTrue(untracked.exists())
        assertEquals(2, cameraFiles().size)
    }

    @Test
    fun usbKeyTakesPhotosWhileTheScreenIsShown() {
        // The test expects an Img_ photo to appear from the endpoint data alone, with no button
        // clicked.
        attachCamera(0x81 to 8, 0x82 to 8)
        val controller = Robolectric.buildActivity(CameraActivity::class.java).setup()
        idle(100)
        waitUntil { cameraFiles().any { it.startsWith("Img_") } }
        settle()
        // Both IN endpoints share one poll loop, which reads once per 100 ms.
        assertEquals(1, ShadowLog.getLogsForTag("MyUsbMonitor").count { it.msg.startsWith("run: final data") })
        // While the screen is shown, a receiver for USB_PERMISSION must be registered.
        assertTrue(shadowOf(app).registeredReceivers.any { it.intentFilter.hasAction(USB_PERMISSION) })
        controller.pause()
        settle()
        // After pause, further idling must add no photos, so data from the key no longer triggers
        // captures.
        val taken = cameraFiles()
        idle(500)
        settle()
        assertEquals(taken, cameraFiles())
        controller.stop().destroy()
        // Stopping and destroying the screen must unregister the permission receiver.
        assertTrue(shadowOf(app).registeredReceivers.none { it.intentFilter.hasAction(USB_PERMISSION) })
    }
}
