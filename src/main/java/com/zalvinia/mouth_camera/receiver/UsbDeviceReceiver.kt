/*
 * Logs every broadcast action it receives, and shows a short toast when a USB device is attached
 * or detached; nothing else in the app is notified.
 */
package com.zalvinia.mouth_camera.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbManager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils

class UsbDeviceReceiver : BroadcastReceiver() {
    companion object {
        private const val TAG = "UsbDeviceReceiver"
    }

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null) return
        LogUtils.d(TAG, "action:${intent.action}")
        // A null intent has already returned, so only the action decides here, and unmatched
        // actions are just logged.
        when (intent.action) {
            UsbManager.ACTION_USB_DEVICE_ATTACHED -> {
                ToastUtils.showShort("USB设备连接")
            }
            UsbManager.ACTION_USB_DEVICE_DETACHED -> {
                ToastUtils.showShort("USB设备拨下")
            }
        }
    }
}
