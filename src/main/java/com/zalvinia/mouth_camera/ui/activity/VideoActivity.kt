/*
 * Shows the video files from the camera directory in a grid whose column count follows the width
 * of the list container, and lets the user play a file or delete the checked ones. initData lists
 * the files whose names start with either video prefix and puts a new adapter in place on every
 * call. The adapter reports check changes, which show or hide the title bar's delete button, and
 * single deletions, which cause a reload. Deleting the checked files needs a confirmation, runs on
 * an IO thread and reloads the list on the UI thread; btnDelete comes from initViews and must be
 * set before initData runs.
 */
package com.zalvinia.mouth_camera.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.zalvinia.mouth_camera.R
import com.zalvinia.mouth_camera.callback.CommonAdapterItemClickListener
import com.zalvinia.mouth_camera.callback.OnItemDeleteCallback
import com.zalvinia.mouth_camera.databinding.ActivityVideoBinding
import com.zalvinia.mouth_camera.ui.adapter.VideoListAdapter
import com.zalvinia.mouth_camera.ui.viewmodels.VideoActivityViewModel
import com.zalvinia.mouth_camera.utils.Constants
import com.kyle.rxutil2.rxjava.RxJavaUtils
import com.kyle.rxutil2.rxjava.task.RxAsyncTask
import com.lxj.xpopup.XPopup
import com.velveza.totalandroidlib.base.BaseViewModelActivity

import java.io.File
import java.io.FileFilter

class VideoActivity(@LayoutRes private var layoutId: Int = R.layout.activity_video) :
    BaseViewModelActivity<ActivityVideoBinding, VideoActivityViewModel>() {

    companion object {
        const val TAG = "VideoActivity"

        /**
         * Matches on the name prefix only, so any entry whose name starts with either prefix
         * passes, whatever its extension.
         */
        private fun isVideoFile(file: File) =
            file.name.startsWith("VID_JJCamera_") || file.name.startsWith(
                "video_"
            )

    }

    private lateinit var layoutManager: GridLayoutManager

    private lateinit var btnDelete: TextView

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun setLayoutId(@LayoutRes layoutId: Int) {
        this.layoutId = layoutId
    }

    private val mVideoFileFilter = FileFilter { file -> isVideoFile(file) }

    /**
     * The window flags keep the screen on and hide the status bar, and are added before
     * super.onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // The title bar's tv_right_text1 serves as the delete button.
        btnDelete = mBinding.flTitle.findViewById(R.id.tv_right_text1)
        btnDelete.setOnClickListener {
            deleteConfirm()
        }

        // Three columns until the first layout pass gives the container a width.
        layoutManager = GridLayoutManager(this, 3)

        mBinding.rvVideo.layoutManager = layoutManager

        // Runs on every global layout pass, so the column count follows size changes such as
        // rotation.
        mBinding.rvVideo.viewTreeObserver.addOnGlobalLayoutListener {
            layoutManager.spanCount = calculateSpanCount()
        }
    }

    /**
     * 删除确定弹框
     */
    private fun deleteConfirm() {
        XPopup.Builder(this)
            .asConfirm("提示", "确定删除已选择的文件吗？", "取消", "删除", {
                doDelete()
            }, {

            }, false)
            .show()
    }

    /**
     * 删除操作
     */
    private fun doDelete() {
        // Files are deleted off the main thread, and the reload in doInUIThread runs only after
        // the deletions are done.
        RxJavaUtils.executeAsyncTask(object : RxAsyncTask<String, String>("") {
            override fun doInIOThread(s: String?): String {
                val adapter = mBinding.rvVideo.adapter as VideoListAdapter
                if (adapter.checkedFileList.isNotEmpty()) {
                    for (file in adapter.checkedFileList) {
                        //删除文件
                        Log.e(TAG, "delete: ${FileUtils.delete(file)}")
                    }
                }
                return ""
            }

            override fun doInUIThread(s: String?) {
                initData(null)
            }

        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        val mDcimStorageDir = Constants.DIR_CAMERA

        // false means the listing is not recursive, so only files directly inside the directory
        // are found.
        val files = FileUtils.listFilesInDirWithFilter(mDcimStorageDir, mVideoFileFilter, false)

        mBinding.rvVideo.adapter = VideoListAdapter(this, files, object :
            CommonAdapterItemClickListener {
            override fun itemClick(position: Int, itemData: Any?) {
                if (itemData is File) {
                    try {
                        // An external viewer is tried first with the plain path as the URI; if
                        // starting it throws, the catch opens VideoPlayerActivity with the path
                        // under KEY_FILE_PATH.
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.setDataAndType(Uri.parse(itemData.absolutePath), "video/*")
                        startActivity(intent)
                    } catch (e: Exception) {
                        LogUtils.e(e)
                        val intent = Intent(this@VideoActivity, VideoPlayerActivity::class.java)
                        intent.putExtra("KEY_FILE_PATH", itemData.absolutePath)
                        startActivity(intent)
                    }
                }
            }

            override fun onCheckChanged(checkedFileList: List<File>) {
                // The delete button shows only while at least one file is checked.
                btnDelete.visibility = if (checkedFileList.isEmpty()) View.GONE else View.VISIBLE
            }
        }, object : OnItemDeleteCallback {
            override fun onItemDelete(position: Int) {
                // Reloads from disk after the adapter deletes a single item.
                initData(savedInstanceState)
            }
        })

        val adapter = mBinding.rvVideo.adapter as VideoListAdapter

        // Brings the button in line with the checked state of the adapter that was just built.
        btnDelete.visibility =
            if (adapter.checkedFileList.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun playVideo(videoUrl: String) {
    }

    override fun initListener(savedInstanceState: Bundle?) {
        // The title bar's left icon closes the screen.
        mBinding.flTitle.setLeftIconClickListener {
            finish()
        }
    }

    private fun calculateSpanCount(): Int {
        // The width is 0 before the first layout, so (0 - 8) / 308 truncates to 0 and the floor
        // below raises it to one column.
        val availableWidth = mBinding.flRvContent.width //view的实际宽度
        val margin = resources.getDimensionPixelSize(R.dimen.space_8) //view的左右margin
        val itemWidth = resources.getDimensionPixelSize(R.dimen.space_300) //每个Item的实际宽度
        // Integer division, e.g. 1000 px width, 8 px margin and 300 px item gives (1000 - 8) / 308
        // = 3 columns. A narrower view still gets one.
        val spanCount = (availableWidth - margin) / (itemWidth + margin)//根据view的实际宽度和参数计算列数
        return spanCount.coerceAtLeast(1)
    }

}
