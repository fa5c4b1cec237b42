/*
 * Follows the app from its launcher entry through the splash screen. On first start it shows an
 * agreement dialog; agreeing stores the choice under KEY_IS_AGREE_USER_AGREEMENT, while refusing
 * exits the process. Once agreed, the splash fills a progress bar and moves on to the main screen.
 * startApp resolves the launcher activity from the package's launch intent, so these tests also
 * depend on that entry being SplashActivity. assertLoadsOnToMain is shared by the agree path and
 * the already-agreed path.
 */
package com.zalvinia.mouth_camera

import android.app.Activity
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.zalvinia.mouth_camera.base.MyApplication
import com.zalvinia.mouth_camera.ui.activity.MainActivity
import com.zalvinia.mouth_camera.ui.activity.SplashActivity
import com.zalvinia.mouth_camera.ui.activity.WebActivity
import com.velveza.totalandroidlib.witget.BaseTitleLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.security.Permission

class SplashTest : AppTest() {

    @Suppress("UNCHECKED_CAST")
    private fun startApp(): SplashActivity {
        // The activity comes from the launch intent rather than being named, so the cast below
        // fails if the launcher entry changes.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val launcher = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(launcher, intent).setup().get().also { idle() } as SplashActivity
    }

    /**
     * Looks the view up in whichever dialog is currently shown.
     */
    private fun dialogView(id: Int) = shownDialog().findViewById<TextView>(id)

    @Test
    fun firstStartShowsTheUserAgreement() {
        val splash = startApp()
        assertTrue(app is MyApplication)
        assertEquals("阅读完整的《隐私政策》和《用户协议》了解详细内容", dialogView(R.id.tv_to_complete).text.toString())
        assertEquals("同意", dialogView(R.id.btn_agree).text)
        assertFalse(splash.isFinishing)
    }

    @Test
    fun agreeStoresTheChoiceAndLoadsOnToTheMainScreen() {
        val splash = startApp()
        val dialog = shownDialog()
        dialog.findViewById<TextView>(R.id.btn_agree).performClick()
        idle()
        // Agreeing stores true and dismisses the dialog. The bar's maximum is 2000.
        assertTrue(SPUtils.getInstance().getBoolean("KEY_IS_AGREE_USER_AGREEMENT"))
        assertFalse(dialog.isShowing)

        assertEquals(2000, splash.findViewById<ProgressBar>(R.id.pb_indexing).max)
        assertLoadsOnToMain(splash)
    }

    /** The bar fills in 20 ms ticks of 20 while the figure walks along, then the main screen opens. */
    private fun assertLoadsOnToMain(splash: SplashActivity) {
        val progressBar = splash.findViewById<ProgressBar>(R.id.pb_indexing)
        val cute = splash.findViewById<View>(R.id.iv_cute)
        val progress = mutableListOf(progressBar.progress)
        val startX = cute.x
        // Idles in 20 ms steps, up to 300 times or about 6 s, stopping once the splash finishes.
        // The bar's value is recorded after each step.
        repeat(300) {
            if (!splash.isFinishing) {
                idle(20)
                progress += progressBar.progress
            }
        }
        assertTrue(splash.isFinishing)
        // Each step may add any multiple of 20, including none, so several ticks merged into one
        // idle still pass. Reaching 2000 in steps of 20 takes 100 ticks, about 2 s, well inside
        // the limit.
        assertTrue(progress.zipWithNext().all { (a, b) -> b >= a && (b - a) % 20 == 0 })
        assertEquals(2000, progress.last())
        // The figure must have moved right as the bar filled.
        assertTrue(cute.x > startX)
        assertTrue(follow<Activity>() is MainActivity)
    }

    @Test
    fun disagreeExitsTheAppAndStoresNothing() {
        val splash = startApp()
        // Exiting calls System.exit, so this manager turns the exit into a SecurityException that
        // the test can catch. checkPermission is empty so that installing and clearing the manager
        // is allowed.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            assertThrows(SecurityException::class.java) { dialogView(R.id.btn_disagree).performClick() }
        } finally {
            // The manager is cleared in finally, so later tests run without it even if the
            // assertion fails.
            System.setSecurityManager(null)
        }
        assertTrue(splash.isFinishing)
        // Refusing finishes the splash and stores nothing.
        assertFalse(SPUtils.getInstance().contains("KEY_IS_AGREE_USER_AGREEMENT"))
    }

    @Test
    fun laterStartShowsNoDialogAndLoads() {
        // A stored agreement skips the dialog and goes straight to loading.
        SPUtils.getInstance().put("KEY_IS_AGREE_USER_AGREEMENT", true)
                val splash = startApp()
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
        assertLoadsOnToMain(splash)
    }

    @Test
    fun agreementLinksOpenTheWebPages() {
        startApp()
        val text = dialogView(R.id.tv_to_complete)
        val links = (text.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        // The dialog text carries two links: the first for the privacy policy and the second for
        // the user agreement.
        assertEquals(2, links.size)
        links[1].onClick(text)
        val web = follow<WebActivity>()
        assertEquals("用户协议", web.findViewById<BaseTitleLayout>(R.id.fl_title).getTitle())
        // Both pages load from the packaged assets under html/, and each file must contain its own
        // title text.
        assertEquals("file:///android_asset/html/user_agreement.html",
            shadowOf(web.findViewById<android.webkit.WebView>(R.id.web_view)).lastLoadedUrl)
        assertTrue(app.assets.open("html/user_agreement.html").reader().readText().contains("用户协议"))
        web.findViewById<View>(R.id.img_left).performClick()
        assertTrue(web.isFinishing)

        links[0].onClick(text)
        val privacy = follow<WebActivity>()
        assertEquals("file:///android_asset/html/privacy_policy.html",
            shadowOf(privacy.findViewById<android.webkit.WebView>(R.id.web_view)).lastLoadedUrl)
        assertTrue(app.assets.open("html/privacy_policy.html").reader().readText().contains("隐私政策"))
    }
}
