/*
 * Covers the settings screen as opened from the camera: the preview sizes the camera passes in,
 * picking one from a list dialog, and saving it with SPUtils before returning RESULT_OK. It also
 * covers the message shown without a camera, the back icon and the two policy links. openSettings
 * returns the request intent as well, so a test can later hand the result back to the camera with
 * receiveResult.
 */
package com.zalvinia.mouth_camera

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.Button
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.zalvinia.mouth_camera.ui.activity.CameraActivity
import com.zalvinia.mouth_camera.ui.activity.SettingActivity
import com.zalvinia.mouth_camera.ui.activity.WebActivity
import com.velveza.totalandroidlib.witget.BaseTitleLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class SettingTest : AppTest() {

    /** Opens the settings from the camera screen, as its settings button does. */
    private fun openSettings(camera: CameraActivity): Pair<SettingActivity, Intent> {
        // The settings button starts an activity for a result. The recorded intent is then
        // launched for real, so the screen receives the camera's extras.
        camera.findViewById<Button>(R.id.btn_setting).performClick()
        val request = shadowOf(camera).nextStartedActivityForResult
        return launch(SettingActivity::class.java, request.intent) to request.intent
    }

    @Test
    fun pickedSizeIsSavedAndAppliedToTheCamera() {
        attachCamera()
        val camera = launch(CameraActivity::class.java)
        val (setting, request) = openSettings(camera)
        // With a device attached, the camera passes its sizes as a JSON array in KEY_PREVIEW_LIST,
        // and the screen preselects 1280 × 720.
        assertEquals("""[{"width":640,"height":480},{"width":1280,"height":720},{"width":1920,"height":1080}]""",
            request.getStringExtra("KEY_PREVIEW_LIST"))
        val size = setting.findViewById<TextView>(R.id.tv_preview_size)
        assertEquals("1280 × 720", size.text)

        size.performClick()
        val list = shownDialog() as AlertDialog
        // The first entry is 640 × 480, following the order of the array in KEY_PREVIEW_LIST.
        shadowOf(list).clickOnItem(0)
        idle()
        assertEquals("640 × 480", size.text)
        // Confirming stores width and height under separate keys, sets RESULT_OK and finishes the
        // screen.
        setting.findViewById<Button>(R.id.btn_sure).performClick()
        assertEquals(640, SPUtils.getInstance().getInt("KEY_PREVIEW_WIDTH"))
        assertEquals(480, SPUtils.getInstance().getInt("KEY_PREVIEW_HEIGHT"))
        assertEquals(Activity.RESULT_OK, shadowOf(setting).resultCode)
        assertTrue(setting.isFinishing)

        // Handing RESULT_OK back to the camera must apply the stored size, so the next capture
        // comes out at 640 by 480.
        shadowOf(camera).receiveResult(request, Activity.RESULT_OK, null)
        idle()
        camera.findViewById<Button>(R.id.btn_capture).performClick()
        assertEquals(640 to 480, savedPhotoSize())
    }

    @Test
    fun withoutCameraThereIsNothingToPick() {
        val camera = launch(CameraActivity::class.java)
        val (setting, request) = openSettings(camera)
        // With no device the list is an empty JSON array. Tapping the size then shows a toast
        // instead of a dialog.
        assertEquals("[]", request.getStringExtra("KEY_PREVIEW_LIST"))
        setting.findViewById<TextView>(R.id.tv_preview_size).performClick()
        idle()
        assertEquals("摄像头未连接,请检查", latestToast())
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
    }

    @Test
    fun backLeavesTheSavedSize() {
        val setting = launch(SettingActivity::class.java)
        setting.findViewById<android.view.View>(R.id.img_left).performClick()
        assertTrue(setting.isFinishing)
        // Back finishes with RESULT_CANCELED and stores no width.
        assertFalse(SPUtils.getInstance().contains("KEY_PREVIEW_WIDTH"))
        assertEquals(Activity.RESULT_CANCELED, shadowOf(setting).resultCode)
    }

    @Test
    fun linksOpenTheWebPages() {
        val setting = launch(SettingActivity::class.java)
        val text = setting.findViewById<TextView>(R.id.tv_user_agreement)
        val links = (text.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        // Each span opens a WebActivity: the first opens the privacy policy and the second the
        // user agreement.
        val pages = links.map { it.onClick(text); follow<WebActivity>() }
        assertEquals(listOf("隐私政策", "用户协议"), pages.map { it.findViewById<BaseTitleLayout>(R.id.fl_title).getTitle() })
    }
}
