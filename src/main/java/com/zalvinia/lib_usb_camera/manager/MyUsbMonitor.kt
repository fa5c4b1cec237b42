/*
 * Opens a USB device, requesting permission through a broadcast when it is not yet granted, then
 * claims interface 0 and polls an IN endpoint on a background HandlerThread. Non-empty reads are
 * copied and posted to a main-looper Handler, which passes them to the registered
 * OnReadResultCallback. The connection, interface and endpoint fields are shared between the main
 * thread and the read thread. init() must run before openDevice so that a permission grant is
 * heard. pause and resume only control delivery, and destroy stops the poll loop and closes the
 * connection.
 */
package com.zalvinia.lib_usb_camera.manager

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.util.Log
import com.blankj.utilcode.util.ArrayUtils
import com.blankj.utilcode.util.Utils

@SuppressLint("StaticFieldLeak")
object MyUsbMonitor {
    private val TAG = "MyUsbMonitor"
    /**
     * The same action string goes into the permission PendingIntent and the receiver's
     * IntentFilter, so both must stay equal.
     */
    private val MY_USB_PERMISSION = "com.zalvinia.camera.USB_PERMISSION"
    private val REQUEST_CODE_USB_PERMISSION = 103
    /**
     * Each bulkTransfer blocks up to this long, so with the 100 ms repost delay one idle poll
     * cycle takes up to about 200 ms.
     */
    private val USB_TIME_OUT_MS = 100
    /**
     * Stored by openDevice and only invoked from mHandler on the main thread.
     */
    private var usbReadThreadCallback: OnReadResultCallback? = null
    private const val MSG_POOLING_READ_DELAY = 100L
    private const val MSG_RECEIVE_DATA = 101
    @Volatile
    private var running = true
    /**
     * Bound to the main looper, so onUsbDeviceRead runs on the main thread.
     */
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_RECEIVE_DATA -> {
                    usbReadThreadCallback?.run {
                        // Any other payload type is ignored silently.
                        if (msg.obj is ByteArray) {
                            val data = msg.obj as ByteArray
                            onUsbDeviceRead(data)
                            Log.d(TAG, "onUsbDeviceRead: ${ArrayUtils.toString(data)}")
                        }
                    }

                }
            }
        }
    }

    /**
     * Runs the poll loop on its own thread, so a read waiting for its timeout doesn't stall the
     * main thread.
     */
    private val mReadHandler = Handler(HandlerThread(TAG).apply { start() }.looper)

    /**
     * Null while no connection is open; the poll thread checks it, so it may be cleared between
     * its check and its use.
     */
    private var usbDeviceConnection: UsbDeviceConnection? = null
    private var usbManager: UsbManager? = null
    private var usbDevice: UsbDevice? = null
    private var usbInterface: UsbInterface? = null
    private var endpointIn: UsbEndpoint? = null

    /**
     * Stores manager, device and callback before anything else, because permissionReceiver needs
     * them to open the device once a grant arrives.
     */
    fun openDevice(
        usbManager: UsbManager,
        usbDevice: UsbDevice,
        usbReadThreadCallback: OnReadResultCallback
    ) {
        this.usbManager = usbManager
        this.usbDevice = usbDevice
        this.usbReadThreadCallback = usbReadThreadCallback
        if (usbManager.hasPermission(usbDevice)) {
            open(usbManager, usbDevice)
        } else {
            // 申请权限
            val permissionIntent: PendingIntent =
                PendingIntent.getBroadcast(
                    Utils.getApp(),
                    REQUEST_CODE_USB_PERMISSION,
                    Intent(MY_USB_PERMISSION),
                    // Mutable, so the system can add the grant extras; Android 12 wants it said.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
                );
            // The answer arrives asynchronously in permissionReceiver, not as a return value here.
            usbManager.requestPermission(usbDevice, permissionIntent);
        }
    }

    private fun open(usbManager: UsbManager, usbDevice: UsbDevice) {
        // Any earlier connection is closed first, so repeated opens keep only one connection.
        closeUsbDeviceConnection()
        // If this returns null, the claim log shows null and the poll loop only reschedules
        // itself.
        usbDeviceConnection = usbManager.openDevice(usbDevice)
        if (usbDevice.interfaceCount > 0) {
            usbInterface = usbDevice.getInterface(0)
            // Force-claims interface 0; the result is only logged, and setup continues even if the
            // claim fails.
            Log.e(TAG, "claimInterface: ${usbDeviceConnection?.claimInterface(usbInterface, true)}")
            if (usbInterface!!.endpointCount > 0) {
                for (i in 0 until usbInterface!!.endpointCount) {
                    val endpoint = usbInterface!!.getEndpoint(i)
                    // When several IN endpoints exist, the last one seen is kept as endpointIn,
                    // and one poll loop runs for them all.
                    if (endpoint.direction == UsbConstants.USB_DIR_IN) {
                        endpointIn = endpoint
                        // Removing before posting keeps a single scheduled copy of the loop across
                        // repeated opens.
                        mReadHandler.removeCallbacks(usbReadRunnable)
                        mReadHandler.postDelayed(
                            usbReadRunnable,
                            MSG_POOLING_READ_DELAY
                        )
                    }
                }
            }
        }
    }

    fun init() {
        Utils.getApp().registerReceiver(permissionReceiver, IntentFilter(MY_USB_PERMISSION))
    }

    fun resume() {
        running = true
    }
    /**
     * Queued results are dropped, but the read thread keeps reading and discards whatever arrives.
     */
    fun pause() {
        running = false
        mHandler.removeMessages(MSG_RECEIVE_DATA)
    }

    fun closeUsbDeviceConnection() {
        // Leaves usbInterface and endpointIn set, so the loop keeps running and skips reads until
        // a new connection exists.
        usbDeviceConnection?.releaseInterface(usbInterface)
        usbDeviceConnection?.close()
        usbDeviceConnection = null
    }

    fun destroy() {
        mHandler.removeMessages(MSG_RECEIVE_DATA)
        mReadHandler.removeCallbacks(usbReadRunnable)
        closeUsbDeviceConnection()
        try {
            // Throws if the receiver was never registered, for example without init() or on a
            // second destroy, so the error is caught and logged.
            Utils.getApp().unregisterReceiver(permissionReceiver)
        } catch (e: Exception) {
            Log.e(TAG, "destroy: ${e.message}")
        }
    }

    // Polls the IN endpoint and reschedules itself
    private val usbReadRunnable = object : Runnable {
        override fun run() {
            if (usbDeviceConnection != null && endpointIn != null) {
                val maxPacketSize = endpointIn!!.maxPacketSize
                // The buffer holds one max-size packet; for a 64-byte endpoint, each poll reads at
                // most 64 bytes.
                val byteArray = ByteArray(maxPacketSize)
                // closeUsbDeviceConnection on the main thread may have cleared the connection.
                val size =
                    usbDeviceConnection?.bulkTransfer(
                        endpointIn,
                        byteArray,
                        maxPacketSize,
                        USB_TIME_OUT_MS
                    ) ?: -1
                // A negative size means failure or timeout and 0 means no data; both post nothing.
                // A 12-byte read becomes a 12-byte copy.
                if (size > 0) {
                    val finalBytes = ByteArray(size)
                    System.arraycopy(byteArray, 0, finalBytes, 0, size)
                    Log.e(TAG, "run: final data:${ArrayUtils.toString(finalBytes)}")
                    if (running) {
                        mHandler.sendMessage(Message().apply {
                            what = MSG_RECEIVE_DATA
                            obj = finalBytes
                        })
                    }
                }
            }
            // Reschedules whatever happened, so only removeCallbacks in open or destroy stops the
            // loop.
            mReadHandler.postDelayed(this, MSG_POOLING_READ_DELAY)
        }
    }

    private val permissionReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            Log.e(TAG, "onReceive: action:${action}")
            if (MY_USB_PERMISSION == action) {
                val granted =
                    intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)
                Log.e(TAG, "onReceive: granted:${granted}")
                // A denial is only logged; opening needs a grant plus the device stored earlier by
                // openDevice.
                if (granted && usbManager != null && usbDevice != null) {
                    open(usbManager!!, usbDevice!!)
                }
            }
        }
    }

    /**
     * Invoked on the main thread with a freshly allocated array holding exactly the bytes read.
     */
    interface OnReadResultCallback {
        fun onUsbDeviceRead(data: ByteArray)
    }
}
