/*
 * Tests the USB demo screen and the receiver declared in the manifest. The demo screen needs an
 * attach broadcast and then a granted permission broadcast before it opens the device and logs its
 * endpoint reads and writes. Pausing and resuming must restart reading, and destroying must
 * unregister its receivers. A denied grant must open nothing, and UsbDeviceReceiver toasts only on
 * attach and detach.
 */
package com.zalvinia.mouth_camera

import android.content.Intent
import android.hardware.usb.UsbManager
import android.widget.TextView
import com.zalvinia.mouth_camera.receiver.UsbDeviceReceiver
import com.zalvinia.mouth_camera.ui.activity.UsbDemoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

class UsbTest : AppTest() {

    /**
     * The tests rely on the demo screen's log messages, read here, to see traffic on the device.
     */
    private fun demoLog() = ShadowLog.getLogsForTag(UsbDemoActivity.TAG).map { it.msg }

    private fun grant(granted: Boolean) {
        // Sends the permission reply the demo screen listens for, with the granted flag set as
        // given.
        app.sendBroadcast(Intent(UsbDemoActivity.MY_USB_PERMISSION).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted))
        idle()
    }

    @Test
    fun demoScreenOpensTheDeviceAndTalksToItsEndpoints() {
        val controller = Robolectric.buildActivity(UsbDemoActivity::class.java).setup()
        // One IN endpoint and one OUT endpoint, matching the 20 bytes read and the 8 bytes sent
        // that the log lines report.
        val device = attachCamera(0x81 to 20, 0x02 to 8)
        app.sendBroadcast(Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device))
        idle()
        val messages = controller.get().findViewById<TextView>(R.id.tv_msg)
        assertEquals("usb device attached...", messages.text)

        grant(true)
        waitUntil { demoLog().any { it.startsWith("run: 接收数据：20") } && demoLog().any { it.startsWith("run: 发送数据：8") } }

        app.sendBroadcast(Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device))
        idle()
        // Each attach or detach event appends one line to the message view.
        assertEquals("usb device attached...\nusb device detached...", messages.text)

        controller.pause()
        settle()
        // Reads are counted after pausing. After resume the count must grow, so reading restarts
        // on resume.
        val reads = demoLog().count { it.startsWith("run: 接收数据") }
        controller.resume()
        waitUntil { demoLog().count { it.startsWith("run: 接收数据") } > reads }
        controller.pause().stop().destroy()
        // The name prefix also covers inner classes, so no receiver belonging to the demo activity
        // may remain after destroy.
        assertTrue(shadowOf(app).registeredReceivers.none {
            it.broadcastReceiver.javaClass.name.startsWith(UsbDemoActivity::class.java.name)
        })
    }

    @Test
    fun deniedPermissionOpensNothing() {
        Robolectric.buildActivity(UsbDemoActivity::class.java).setup()
        val device = attachCamera(0x81 to 20)
        app.sendBroadcast(Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device))
        grant(false)
        settle()
        // Because permission was refused, no openUsbDevice log line may appear.
        assertTrue(demoLog().none { it.startsWith("openUsbDevice") })
    }

    @Test
    fun manifestReceiverToastsAttachAndDetach() {
        // The manifest receiver reacts to the action alone, with no device extra attached.
        app.sendBroadcast(Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED))
        idle()
        assertEquals("USB设备连接", latestToast())
        app.sendBroadcast(Intent(UsbManager.ACTION_USB_DEVICE_DETACHED))
        idle()
        assertEquals("USB设备拨下", latestToast())

        ShadowToast.reset()
        // Any other action shows no toast.
        UsbDeviceReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        idle()
        assertNull(ShadowToast.getLatestToast())
    }
}
