/*
 * Watches for USB devices being attached and detached, asks the user for permission on each
 * attached device, and once permission is granted opens it, claims its first interface and starts
 * a sender thread for OUT endpoints and a reader thread for IN endpoints. The two broadcast
 * receivers drive the flow: an attach stores the device and requests permission, and the
 * permission broadcast calls openUsbDevice. Lifecycle callbacks pause and restart the reader,
 * while onDestroy stops both threads, releases the interface, closes the connection and
 * unregisters the receivers registered in initViews. Status messages pile up in a TextView through
 * showMsg.
 */
package com.zalvinia.mouth_camera.ui.activity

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
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log

import androidx.annotation.LayoutRes
import androidx.annotation.NonNull

import com.blankj.utilcode.util.ArrayUtils
import com.zalvinia.mouth_camera.R
import com.zalvinia.mouth_camera.databinding.ActivityUsbBinding
import com.zalvinia.mouth_camera.ui.viewmodels.UsbDemoViewModel
import com.velveza.totalandroidlib.base.BaseViewModelActivity

/**
 * The layout id defaults to activity_usb, can be replaced through setLayoutId and is returned from
 * getLayoutId.
 */
class UsbDemoActivity(@LayoutRes private var layoutId: Int = R.layout.activity_usb) :
    BaseViewModelActivity<ActivityUsbBinding, UsbDemoViewModel>() {

    companion object {
        const val TAG = "UsbDemoActivity"

        /**
         * Custom broadcast action used both in the permission PendingIntent and in
         * permissionReceiver's filter, so the two must stay identical.
         */
        const val MY_USB_PERMISSION = "com.huang.qing.tian.USB_PERMISSION"

        const val REQUEST_CODE_USB = 999

        /**
         * Timeout in milliseconds for every bulkTransfer in both threads, so one transfer blocks
         * its loop for at most about this long.
         */
        const val USB_TIME_OUT_MS = 500
    }

    private lateinit var mUsbManager: UsbManager
    /**
     * The reader for the IN endpoint; the sender for the OUT endpoint is in mUsbThread.
     */
    private var mReadThread: ReadThread? = null
    private var mUsbThread: SendThread? = null

    /**
     * Set when a device is attached; the four fields below are filled only by openUsbDevice.
     */
    private var mUsbDevice: UsbDevice? = null
    private var mUsbDeviceConnection: UsbDeviceConnection? = null
    private var mUsbInterface: UsbInterface? = null
    private var mUsbEndpointIn: UsbEndpoint? = null
    private var mUsbEndpointOut: UsbEndpoint? = null

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun setLayoutId(@LayoutRes layoutId: Int) {
        this.layoutId = layoutId
    }


    override fun onPause() {
        super.onPause()
        // Clearing the flag lets run() return after its current transfer and sleep, which is up to
        // about 600 ms, and the thread then ends.
        mReadThread?.pause()
    }

    override fun onResume() {
        super.onResume()
        // If the paused loop has not yet reached its while check, setting the flag back keeps the
        // same thread running; otherwise the check below replaces it.
        mReadThread?.resumeThread()
        // A loop that a pause has already ended is replaced by a new thread on the same endpoint.
        if (mReadThread?.isAlive == false) {
            mReadThread = ReadThread(mUsbDeviceConnection!!, mUsbEndpointIn!!)
            mReadThread?.start()
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        mUsbManager = getSystemService(Context.USB_SERVICE) as UsbManager

        val usbFilter = IntentFilter()
        usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
        usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
        registerReceiver(usbReceiver, usbFilter)

        // Receives the permission answer sent through the PendingIntent built in
        // requestUsbPermission.
        val filter = IntentFilter(MY_USB_PERMISSION)
        registerReceiver(permissionReceiver, filter)
    }

    /**
     * The answer arrives later, as a MY_USB_PERMISSION broadcast carrying EXTRA_PERMISSION_GRANTED
     * that permissionReceiver handles.
     */
    private fun requestUsbPermission(usbDevice: UsbDevice) {

        val manager = (getSystemService(Context.USB_SERVICE) as UsbManager)

        manager.requestPermission(
            usbDevice, PendingIntent.getBroadcast(
                this, REQUEST_CODE_USB,
                Intent(MY_USB_PERMISSION),
                // Mutable, so the system can add the grant extras; Android 12 wants it said.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
            )
        )
    }

    /**
     * Runs only after permission is granted, and does nothing while mUsbDevice is null.
     */
    private fun openUsbDevice() {
        mUsbDevice?.let { usbDevice ->
            // A device opened before, then unplugged and plugged in again, is let go first.
            mUsbThread?.interrupt()
            mReadThread?.pause()
            mUsbDeviceConnection?.close()
            //USB权限通过，就可以拿到deviceConnection通道实例对象
            val deviceConnection = mUsbManager.openDevice(usbDevice)
            Log.e(TAG, "openUsbDevice success ?:" + (deviceConnection != null))
            // Stored even when null, so a failed open leaves no earlier connection referenced.
            mUsbDeviceConnection = deviceConnection

            //得到接口
            if (deviceConnection != null) {
                // Only the first interface is used, so the device must expose at least one;
                // claimInterface with force true disconnects a kernel driver that holds it.
                mUsbInterface = usbDevice.getInterface(0)
                mUsbInterface?.let { usbInterface ->
                    // Claimed before any transfer, as onDestroy releases it.
                    deviceConnection.claimInterface(usbInterface, true)
                    //拿终端OUT和IN
                    Log.e(TAG, "openUsbDevice endpointCount: " + usbInterface.endpointCount)
                    // Endpoints are sorted only by direction, whatever their transfer type; with
                    // several endpoints in one direction each gets its own thread, but the field
                    // keeps only the last.
                    for (i in 0 until usbInterface.endpointCount) {
                        val usbEndpoint = usbInterface.getEndpoint(i)
                        if (usbEndpoint.direction == UsbConstants.USB_DIR_OUT) {
                            //发出
                            mUsbEndpointOut = usbEndpoint
                            Log.e(TAG, "mUsbEndpointOut: 开始发送")
                            // The sender and reader share deviceConnection and call bulkTransfer
                            // on it from their own threads.
                            mUsbThread = SendThread(deviceConnection, usbEndpoint)
                            mUsbThread?.start()
                        } else if (usbEndpoint.direction == UsbConstants.USB_DIR_IN) {
                            //接收
                            mUsbEndpointIn = usbEndpoint
                            Log.e(TAG, "mUsbEndpointIn: 开始读取")
                            mReadThread = ReadThread(deviceConnection, usbEndpoint)
                            mReadThread?.start()
                        }
                    }
                }
            }
        }
    }

    private val usbReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Log.e(TAG, "onReceive action:" + intent?.action)
            intent?.let {
                when (it.action) {
                    UsbManager.ACTION_USB_DEVICE_ATTACHED -> {
                        showMsg("usb device attached...")

                        // getParcelableExtra yields a Parcelable here, hence the type check before
                        // the device is stored.
                        it.getParcelableExtra<Parcelable>(UsbManager.EXTRA_DEVICE)?.run {
                            if (this is UsbDevice) {
                                // Stored before the request so openUsbDevice can find it when the
                                // grant arrives; a later attach overwrites it.
                                mUsbDevice = this

                                requestUsbPermission(this)
                            }
                        }

                    }
                    // Detaching only reports; threads and the connection stay until onDestroy or the
                    // next grant.
                    UsbManager.ACTION_USB_DEVICE_DETACHED -> {
                        showMsg("usb device detached...")
                    }
                    else -> {
                        Log.e(TAG, "onReceive: unknown...")
                    }
                }
            }

        }

    }

    /**
     * A denied request is only logged; nothing is opened until another attach causes a new
     * request.
     */
    private val permissionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            Log.e(TAG, "onReceive: action:$action")
            if (MY_USB_PERMISSION == action) {
                val granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)
                Log.e(TAG, "onReceive: granted:$granted")
                if (granted) { //允许权限申请
                    openUsbDevice()
                }
            }
        }
    }

    /**
     * Polls endpointIn until it is paused; a Thread cannot be started twice, so once run()
     * returns, onResume has to build a new one.
     */
    class ReadThread(
        private val usbDeviceConnection: UsbDeviceConnection, private val endpointIn: UsbEndpoint
    ) : Thread() {

        /**
         * Volatile so that writes from the main thread in pause and resumeThread are seen by the
         * loop on this thread.
         */
        @Volatile
        private var running: Boolean = true

        fun pause() {
            running = false
        }

        fun resumeThread() {
            running = true
        }

        override fun run() {
            super.run()
            while (running) {
                // A fresh 20-byte buffer on each pass, so bytes beyond readBytes are zero rather
                // than left over from an earlier read.
                val byteArray = ByteArray(20)

                //接收获取到的数据  data:获取到的数据 length:数据长度 timeout:超时时间
                val readBytes =
                    usbDeviceConnection.bulkTransfer(
                        endpointIn,
                        byteArray,
                        byteArray.size,
                        USB_TIME_OUT_MS
                    )
                // The whole buffer is logged, not just its first readBytes bytes; a negative
                // readBytes means the transfer failed or timed out.
                val byte2String = ArrayUtils.toString(byteArray)
                Log.e(TAG, "run: 接收数据：$readBytes  $byte2String")

                try {
                    // With the 500 ms timeout, one pass takes between about 100 and 600 ms.
                    Thread.sleep(100)
                } catch (e: Exception) {
                    Log.e(TAG, "run: ${e.message}")
                }
            }
        }
    }

    /**
     * Writes until it is interrupted; unlike ReadThread it has no pause flag, so interrupt is its
     * only way to stop.
     */
    class SendThread(
        private val usbDeviceConnection: UsbDeviceConnection,
        private val endpointOut: UsbEndpoint
    ) : Thread() {
        override fun run() {
            super.run()
            while (!isInterrupted) {
                // Always eight zero bytes, since the buffer is never filled.
                val byteArray = ByteArray(8)

                //发送数据  data:要发送的数据 length:数据长度 timeout:超时时间
                val bulkTransfer =
                    usbDeviceConnection.bulkTransfer(
                        endpointOut,
                        byteArray,
                        byteArray.size,
                        USB_TIME_OUT_MS
                    )
                // bulkTransfer returns the number of bytes written, or a negative value on
                // failure.
                Log.d(TAG, "run: 发送数据：$bulkTransfer  $byteArray")

                try {
                    Thread.sleep(100)
                } catch (e: Exception) {
                    Log.e(TAG, "run: ${e.message}")
                    // sleep clears the interrupt flag; restore it so the loop ends
                    if (e is InterruptedException) interrupt()
                }
            }
        }
    }

    /**
     * Appends msg on a new line under the existing text, so "a" then "b" gives "a\nb", and the
     * first message fills empty text; the receivers call it from onReceive on the main thread, so
     * touching the view is allowed.
     */
    private fun showMsg(@NonNull msg: String) {
        Log.d(TAG, "showMsg: $msg")
        val tips = mBinding.tvMsg.text.toString()
        if (TextUtils.isEmpty(tips)) {
            mBinding.tvMsg.text = msg
        } else {
            mBinding.tvMsg.text = "$tips\n$msg"
        }
    }

    override fun initData(savedInstanceState: Bundle?) {

    }


    override fun initListener(savedInstanceState: Bundle?) {
    }

    /**
     * The sender is stopped by interrupt and the reader by its flag before the interface is
     * released and the connection closed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mUsbThread?.interrupt()
        mUsbThread = null
        mReadThread?.pause()
        mReadThread = null
        mUsbDeviceConnection?.let {
            it.releaseInterface(mUsbInterface)
            it.close()
        }
        unregisterReceiver(usbReceiver)
        unregisterReceiver(permissionReceiver)
    }
}
