package com.zalvinia.mouth_camera.ui.viewmodels

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.MediaScannerConnection
import android.util.Log
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.Utils
import com.zalvinia.mouth_camera.utils.Constants
import com.zalvinia.mouth_camera.utils.MyUtils
import com.jiangdg.ausbc.render.env.RotateType
import com.kyle.rxutil2.rxjava.RxJavaUtils
import com.kyle.rxutil2.rxjava.task.RxAsyncTask
import com.velveza.totalandroidlib.base.BaseViewModel
import java.io.File
import java.io.FileOutputStream

class CameraActivityViewModel : BaseViewModel() {
    /**
     * Writes a rotated JPEG copy into Constants.DIR_CAMERA and then deletes the source. A path
     * that doesn't exist is ignored silently.
     */
    fun saveImg(filePath: String, rotateType: RotateType) {
        val file = File(filePath)
        if (!file.exists()) {
            return
        }
        RxJavaUtils.executeAsyncTask(object : RxAsyncTask<File, Boolean>(file) {
            override fun doInIOThread(t: File): Boolean {
                try {
                    // Any rotation type other than 90, 180 or 270 keeps 0, giving an unrotated
                    // copy.
                    var angle = 0f
                    when (rotateType) {
                        RotateType.ANGLE_90 -> {
                            angle = 90f
                        }
                        RotateType.ANGLE_180 -> {
                            angle = 180f
                        }
                        RotateType.ANGLE_270 -> {
                            angle = 270f
                        }
                        else -> {}
                    }
                    val src = BitmapFactory.decodeFile(t.getAbsolutePath())
                    val m = Matrix()
                    m.postRotate(angle)
                    // Rotating swaps the sides for quarter turns: a 640x480 source at 90° becomes
                    // 480x640.
                    val tar =
                        Bitmap.createBitmap(src, 0, 0, src.width, src.height, m, true)
                    val newFileName = MyUtils.getPicFileName()
                    val file1 = File(Constants.DIR_CAMERA, newFileName)
                    FileUtils.createOrExistsFile(file1)
                    // Quality 100 is the highest JPEG setting. `use` closes the stream even if
                    // compress throws.
                    FileOutputStream(file1.absolutePath).use {
                        tar.compress(
                            Bitmap.CompressFormat.JPEG,
                            100,
                            it
                        )
                    }
                    // Makes the new file visible to media apps without waiting for a system scan.
                    MediaScannerConnection.scanFile(Utils.getApp(), arrayOf(file1.toString()), null, null)
                    Log.d(
                        TAG,
                        "old size:" + t.length() + " new size:" + file1.length() + " "
                    )
                    Log.d(TAG, " 删除" + FileUtils.delete(t))
                    return true
                } catch (e: Exception) {
                    LogUtils.d(TAG, e)
                    Log.d(TAG, " 删除" + FileUtils.delete(t))
                    return false
                }
            }

            // Receives the IO result on the main thread.
            override fun doInUIThread(aBoolean: Boolean) {
                Log.d(TAG, "save result: $aBoolean")
                MediaScannerConnection.scanFile(Utils.getApp(), arrayOf(file.toString()), null, null)
            }
        })
    }

    /**
     * Only checks that the file exists before starting the background task. A missing path returns
     * without any callback.
     */
    fun saveVideo(filePath: String, rotateType: RotateType) {
        val file = File(filePath)
        if (!file.exists()) {
            return
        }

        RxJavaUtils.executeAsyncTask(object : RxAsyncTask<File, Boolean>(file) {
            override fun doInIOThread(t: File): Boolean {
                val newFileName = "video_" + TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy_MM_dd_HH_mm_ss")) + ".mp4"
                Log.e(TAG, "newFileName: $newFileName")
                // Video rotation is not implemented; every rotation type reports failure
                return when (rotateType) {
                    else -> false
                }
            }

            override fun doInUIThread(t: Boolean) {
                LogUtils.d(TAG, t)
                //重新扫描生成保存的视频文件
                MediaScannerConnection.scanFile(Utils.getApp(), arrayOf(file.toString()), null, null)
            }

            private fun rename() {

            }
        })
    }

    companion object {
        private const val TAG = "CameraActivityViewModel"
    }
}
