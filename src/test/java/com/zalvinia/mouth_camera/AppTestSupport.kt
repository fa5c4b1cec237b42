/*
 * Base class for Robolectric tests that drive the app through its activities. It clears
 * preferences before each test and provides helpers that run the main looper or wait on background
 * threads. Other helpers follow the activity the app started last, read the latest dialog or
 * toast, and list or measure saved camera files. attachCamera builds a USB video device with
 * chosen bulk endpoints and registers it with the shadow UsbManager as already granted.
 */
package com.zalvinia.mouth_camera

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.graphics.BitmapFactory
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.os.Looper
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.zalvinia.mouth_camera.utils.Constants
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Runs the app as its users do: from its activities' intents, on the main looper. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * A getter, so each call returns the current test's application.
     */
    protected val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun clearPreferences() {
        // utilcode keeps its SharedPreferences across Robolectric's fresh applications.
        SPUtils.getInstance().clear(true)
    }

    /**
     * With the default of zero it runs only the tasks already due. A positive value also advances
     * the looper clock that far.
     */
    protected fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Runs the main looper until [done] holds, while RxJava's IO threads work. */
    protected fun waitUntil(done: () -> Boolean) {
        // The deadline is ten seconds of real time. The check throws once it passes.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Sleeping gives background threads time to post results before the looper runs them.
            Thread.sleep(10)
            idle()
        }
    }

    /** Gives background work time to finish, then runs what it handed to the main looper. */
    protected fun settle() {
        // A fixed 300 ms pause in real time. Work that takes longer is not waited for.
        Thread.sleep(300)
        idle()
    }

    /**
     * setup takes the activity through create, start and resume. The idle afterwards runs what it
     * posted.
     */
    protected fun <T : Activity> launch(type: Class<T>, intent: android.content.Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get().also { idle() }

    /** Starts the activity the app asked for last, as Android would. */
    @Suppress("UNCHECKED_CAST")
    protected fun <T : Activity> follow(): T {
        // nextStartedActivity consumes the intent, so each follow starts a different activity. If
        // nothing was started it is null and this throws.
        val intent = shadowOf(app).nextStartedActivity
        return launch(Class.forName(intent.component!!.className) as Class<T>, intent)
    }

    /**
     * Throws if the latest dialog is no longer showing, and also if no dialog was ever shown.
     */
    protected fun shownDialog(): Dialog = ShadowDialog.getLatestDialog().also { check(it.isShowing) }

    /** utilcode shows its toasts in a view of its own. */
    protected fun latestToast(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /**
     * Gives an empty list when the directory is missing or cannot be listed. Names are sorted, so
     * order is stable.
     */
    protected fun cameraFiles(): List<String> = File(Constants.DIR_CAMERA).list()?.sorted() ?: emptyList()

    /** Waits for the one saved photo and gives its width and height. */
    protected fun savedPhotoSize(): Pair<Int, Int> {
        // Waits for exactly one file, and that file must be a photo by its Img_ prefix. A video or
        // a second photo keeps it waiting until timeout.
        waitUntil { cameraFiles().size == 1 && cameraFiles()[0].startsWith("Img_") }
        // Reads only the header, filling outWidth and outHeight without decoding pixels.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(File(Constants.DIR_CAMERA, cameraFiles()[0]).path, options)
        return options.outWidth to options.outHeight
    }

    /** Plugs in a USB camera; [endpoints] are (address, max packet size) pairs of interface 0. */
    protected fun attachCamera(vararg endpoints: Pair<Int, Int>): UsbDevice {
        // Interface 0 has the video class, so the device looks like a UVC camera to code that
        // checks interface classes.
        val usbInterface = UsbInterface(0, 0, "camera", UsbConstants.USB_CLASS_VIDEO, 1, 0)
        // Every endpoint is a bulk endpoint. The first of each pair is its address, which includes
        // the direction bit, and the second is its maximum packet size.
        usbInterface.setEndpoints(endpoints.map { UsbEndpoint(it.first, UsbConstants.USB_ENDPOINT_XFER_BULK, it.second, 0) }.toTypedArray())
        val configuration = UsbConfiguration(1, "camera", 0, 100)
        configuration.setInterfaces(arrayOf(usbInterface))
        val device = UsbDevice.Builder(
            "/dev/bus/usb/001/002", 0x1234, 0x5678, UsbConstants.USB_CLASS_MISC, 2, 1,
            "maker", "oral camera", "1.0", arrayOf(configuration), "1", false, false, false, false, true
        ).build(object : IUsbSerialReader.Stub() {
            override fun getSerial(packageName: String?) = "1"
        })
        // The true flag grants permission for the device, so the app never needs to ask for it.
        shadowOf(app.getSystemService(UsbManager::class.java)).addOrUpdateUsbDevice(device, true)
        return device
    }
}
