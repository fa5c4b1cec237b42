/*
 * Saves captured photos and videos into Constants.DIR_CAMERA on a background task, correcting
 * their orientation by the chosen RotateType. A photo is decoded, rotated in pixels, re-encoded as
 * JPEG and its source deleted. A video is either moved unchanged or copied sample by sample into a
 * new MP4 that carries an orientation hint. Each method first checks that the source exists and
 * does the file work on the IO side. It then has the media scanner index the new file, and finally
 * rescans the original path from the UI side.
 */
package com.zalvinia.mouth_camera.ui.viewmodels

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaMuxer
import android.media.MediaScannerConnection
import android.util.Log
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.Utils
import com.zalvinia.mouth_camera.bean.RotateInfoBean
import com.zalvinia.mouth_camera.utils.Constants
import com.zalvinia.mouth_camera.utils.MyUtils
import com.jiangdg.ausbc.render.env.RotateType
import com.kyle.rxutil2.rxjava.RxJavaUtils
import com.kyle.rxutil2.rxjava.task.RxAsyncTask
import com.velveza.totalandroidlib.base.BaseViewModel
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer

class CameraActivityViewModel : BaseViewModel() {
    /**
     * Any RotateType other than the three listed angles leaves the angle at 0, but the photo is
     * still decoded and re-encoded into a new file.
     */
    fun saveImg(filePath: String, rotateType: RotateType) {
        val file = File(filePath)
        if (!file.exists()) {
            return
        }
        RxJavaUtils.executeAsyncTask(object : RxAsyncTask<File, Boolean>(file) {
            override fun doInIOThread(t: File): Boolean {
                try {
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
                    // If the file cannot be decoded this is null, and reading its width throws;
                    // the catch below turns that into false.
                    val src = BitmapFactory.decodeFile(t.absolutePath)
                    val m = Matrix()
                    m.postRotate(angle)
                    // For 90 or 270 degrees the width and height swap, e.g. 1920x1080 becomes
                    // 1080x1920; filter true smooths the resampled pixels.
                    val tar =
                        Bitmap.createBitmap(src, 0, 0, src.width, src.height, m, true)
                    val newFileName = MyUtils.getPicFileName()
                    val newFile = File(Constants.DIR_CAMERA, newFileName)
                    FileUtils.createOrExistsFile(newFile)
                    FileOutputStream(newFile.absolutePath).use {
                        // The new file is re-encoded at the top JPEG quality, so its size can
                        // differ from the source, and both sizes are logged below.
                        tar.compress(
                            Bitmap.CompressFormat.JPEG,
                            100,
                            it
                        )
                    }
                    MediaScannerConnection.scanFile(Utils.getApp(), arrayOf(newFile.toString()), null, null)
                    Log.d(
                        TAG,
                        "old size:" + t.length() + " new size:" + newFile.length() + " "
                    )
                    // The source is removed only after the new JPEG has been written and queued
                    // for scanning.
                    Log.d(TAG, " 删除" + FileUtils.delete(t))
                    return true
                } catch (e: Exception) {
                    // No copy was saved, so the source stays.
                    LogUtils.d(TAG, e)
                    return false
                }
            }

            override fun doInUIThread(saved: Boolean) {
                Log.d(TAG, "save result: $saved")
                // This runs after the IO step whatever its result, and rescans the source path
                // even when that file was deleted.
                MediaScannerConnection.scanFile(Utils.getApp(), arrayOf(file.toString()), null, null)
            }
        })
    }

    fun saveVideo(filePath: String, rotateType: RotateType) {
        val file = File(filePath)
        if (!file.exists()) {
            return
        }

        RxJavaUtils.executeAsyncTask(object : RxAsyncTask<File, Boolean>(file) {
            override fun doInIOThread(t: File): Boolean {
                // The name has one-second resolution: "video_" is followed by year, month, day,
                // hour, minute and second, joined by underscores.
                val newFileName = "video_" + TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy_MM_dd_HH_mm_ss")) + ".mp4"
                Log.e(TAG, "newFileName: $newFileName")
                val outputFilePath = File(Constants.DIR_CAMERA, newFileName).absolutePath
                // 0 keeps the streams as they are; a quarter turn is written into the new file.
                val saved = when (rotateType) {
                    RotateType.ANGLE_90 -> rotate(RotateInfoBean(t.absolutePath, outputFilePath, 90))
                    RotateType.ANGLE_180 -> rotate(RotateInfoBean(t.absolutePath, outputFilePath, 180))
                    RotateType.ANGLE_270 -> rotate(RotateInfoBean(t.absolutePath, outputFilePath, 270))
                    else -> rename(RotateInfoBean(t.absolutePath, outputFilePath, 0))
                }
                // Only a file that was actually written or moved is indexed here.
                if (saved) {
                    MediaScannerConnection.scanFile(Utils.getApp(), arrayOf(outputFilePath), null, null)
                }
                return saved
            }

            override fun doInUIThread(t: Boolean) {
                // The Boolean logged here is the value returned from doInIOThread.
                LogUtils.d(TAG, t)
                //重新扫描生成保存的视频文件
                MediaScannerConnection.scanFile(Utils.getApp(), arrayOf(file.toString()), null, null)
            }

            private fun rename(rotateInfo: RotateInfoBean): Boolean {
                // This moves rather than copies, so on success the source path no longer exists;
                // renameTo returns false instead of throwing when the move fails.
                return File(rotateInfo.inputFilePath).renameTo(File(rotateInfo.outputFilePath))
            }

            /**
             * Copies every track into a new MP4 whose orientation hint is the given angle, then
             * deletes the source. A source with no readable track is left as it is.
             */
            private fun rotate(rotateInfo: RotateInfoBean): Boolean {
                val extractor = MediaExtractor()
                var muxer: MediaMuxer? = null
                try {
                    extractor.setDataSource(rotateInfo.inputFilePath)
                    // Returning here still runs the finally block, so the extractor is released.
                    if (extractor.trackCount == 0) {
                        return false
                    }
                    muxer = MediaMuxer(rotateInfo.outputFilePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
                    // MediaMuxer accepts the orientation hint and new tracks only before start,
                    // which is why both come first.
                    muxer.setOrientationHint(rotateInfo.degrees)
                    // Every track is selected. The list maps each extractor track index to the
                    // muxer track index it was given, and sampleTrackIndex looks it up below.
                    val tracks = (0 until extractor.trackCount).map {
                        extractor.selectTrack(it)
                        muxer.addTrack(extractor.getTrackFormat(it))
                    }
                    muxer.start()
                    // Every sample is read through this single 1 MiB buffer, and BufferInfo uses
                    // offset 0.
                    val buffer = ByteBuffer.allocate(1024 * 1024)
                    val info = MediaCodec.BufferInfo()
                    while (true) {
                        val size = extractor.readSampleData(buffer, 0)
                        // A negative size means the extractor has no samples left across all
                        // selected tracks.
                        if (size < 0) {
                            break
                        }
                        info.set(0, size, extractor.sampleTime, extractor.sampleFlags)
                        muxer.writeSampleData(tracks[extractor.sampleTrackIndex], buffer, info)
                        extractor.advance()
                    }
                    muxer.stop()
                    // The result is whether the source was deleted, so a finished copy whose
                    // source remains still reports false.
                    return FileUtils.delete(rotateInfo.inputFilePath)
                } catch (e: Exception) {
                    LogUtils.e(TAG, e)
                    // Any failure removes the partly written output, leaving the source as the
                    // only copy.
                    FileUtils.delete(rotateInfo.outputFilePath)
                    return false
                } finally {
                    // Both objects are released on every path; muxer stays null when the failure
                    // came before it was created.
                    extractor.release()
                    muxer?.release()
                }
            }
        })
    }

    companion object {
        private const val TAG = "CameraActivityViewModel"
    }
}
