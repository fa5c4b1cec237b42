/*
 * Plays one video file full screen on a SurfaceView. The file's path arrives in the
 * "KEY_FILE_PATH" intent extra. initViews reads that path and registers the activity as the
 * surface's callback. Playback can't be set up until surfaceCreated runs, because the player needs
 * a display surface. That method builds a MediaPlayer, points it at the file and the surface,
 * prepares it synchronously and starts it, and surfaceDestroyed releases it.
 */
package com.zalvinia.mouth_camera.ui.activity

import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.view.SurfaceHolder
import android.view.WindowManager

import com.blankj.utilcode.util.ToastUtils
import com.zalvinia.mouth_camera.R
import com.zalvinia.mouth_camera.databinding.ActivityVidoePlayerBinding
import com.zalvinia.mouth_camera.ui.viewmodels.VideoPlayerViewModel
import com.velveza.totalandroidlib.base.BaseViewModelActivity

/**
 * layoutId defaults to the player layout, and setLayoutId can replace the value that getLayoutId
 * returns.
 */
class VideoPlayerActivity(private var layoutId: Int = R.layout.activity_vidoe_player) : BaseViewModelActivity<ActivityVidoePlayerBinding, VideoPlayerViewModel>(),
    SurfaceHolder.Callback {

    // 传递的路径字符串
    private var filePath: String? = ""

    /**
     * Created in surfaceCreated and released in surfaceDestroyed, so it is only usable while the
     * surface exists.
     */
    private var mediaPlayer: MediaPlayer? = null


    // 持有者
    private var surfaceHolder: SurfaceHolder? = null

    override fun getLayoutId(): Int = layoutId

    override fun setLayoutId(layoutId: Int) {
        this.layoutId = layoutId
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // FLAG_FULLSCREEN hides the status bar for this window, and it is set before the base
        // class's onCreate runs.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initViews(savedInstanceState: Bundle?) {
        // filePath is null when the intent has no such extra; playback is then attempted with null
        // in surfaceCreated.
        filePath = intent?.getStringExtra("KEY_FILE_PATH")
        Log.d(TAG, "initViews filePath: $filePath")
        surfaceHolder = mBinding.surfaceView.holder
        surfaceHolder?.addCallback(this)

    }

    override fun initListener(savedInstanceState: Bundle?) {
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        mediaPlayer = MediaPlayer()
        try {
            mediaPlayer!!.setDataSource(filePath)
            mediaPlayer!!.setDisplay(holder)
            mediaPlayer!!.prepare()
            //当prepare方法完成后，会回调到setOnPreparedListener
            mediaPlayer!!.setOnPreparedListener {
                Log.d(TAG, "setOnPreparedListener: ")
                mediaPlayer!!.start()
            }
        } catch (e: Exception) {
            // Errors from setDataSource, setDisplay or prepare are printed and told to the user, and
            // playback does not start.
            e.printStackTrace()
            ToastUtils.showShort("视频无法播放")
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // A fresh player is built in surfaceCreated if the surface is created again.
        mediaPlayer?.release()
    }

    companion object{
        const val TAG = "VideoPlayerActivity"
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
