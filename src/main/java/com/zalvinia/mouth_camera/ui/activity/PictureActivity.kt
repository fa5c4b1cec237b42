/*
 * Lists image files from Constants.DIR_CAMERA in a grid whose column count follows the container
 * width, and deletes the files checked in that list. initViews must run before initData, because
 * initData writes the lateinit btnDelete. Deletion goes through a confirm dialog, then doDelete on
 * an IO thread, then initData on the UI thread, which builds a new adapter from a fresh listing. A
 * single-item delete reported by the adapter triggers the same reload.
 */
package com.zalvinia.mouth_camera.ui.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.FileUtils
import com.zalvinia.mouth_camera.R
import com.zalvinia.mouth_camera.callback.CommonAdapterItemClickListener
import com.zalvinia.mouth_camera.callback.OnItemDeleteCallback
import com.zalvinia.mouth_camera.databinding.ActivityPictureBinding
import com.zalvinia.mouth_camera.ui.adapter.ImageListAdapter
import com.zalvinia.mouth_camera.ui.viewmodels.PictureActivityViewModel
import com.zalvinia.mouth_camera.utils.Constants
import com.kyle.rxutil2.rxjava.RxJavaUtils
import com.kyle.rxutil2.rxjava.task.RxAsyncTask
import com.lxj.xpopup.XPopup
import com.velveza.totalandroidlib.base.BaseViewModelActivity
import java.io.File
import java.io.FileFilter

class PictureActivity(private var layoutId: Int = R.layout.activity_picture) :
    BaseViewModelActivity<ActivityPictureBinding, PictureActivityViewModel>() {
    companion object {
        private const val TAG = "PictureActivity"
    }

    private lateinit var btnDelete: TextView

    private lateinit var layoutManager: GridLayoutManager

    /**
     * Accepts only names starting with either prefix, so other files in the folder, images
     * included, stay out of the grid.
     */
    private val mImageFileFilter =
        FileFilter {
            it.name.startsWith("IMG_AUSBC_") ||
            it.name.startsWith("Img_")
        }

    override fun getLayoutId(): Int = layoutId

    override fun setLayoutId(layoutId: Int) {
        this.layoutId = layoutId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        btnDelete = mBinding.flTitle.findViewById(R.id.tv_right_text1)
        btnDelete.setOnClickListener { deleteConfirm() }

        // Starts at three columns, which the layout listener replaces once the real width is
        // known.
        layoutManager = GridLayoutManager(this, 3)
        mBinding.rvImage.layoutManager = layoutManager

        // Runs after every global layout, so rotation or resizing recomputes the columns. Before
        // the first measure the width is 0; with the documented sizes, (0 − 8) / 308 truncates to
        // 0, which is then raised to 1.
        mBinding.rvImage.viewTreeObserver.addOnGlobalLayoutListener {
            layoutManager.spanCount = calculateSpanCount()
        }
    }


    private fun deleteConfirm() {
        XPopup.Builder(this).asConfirm("提示", "确定删除已选择的文件吗？", "取消", "删除", {
            doDelete()
        }, {

        }, false).show()
    }

    private fun doDelete() {
        RxJavaUtils.executeAsyncTask(object : RxAsyncTask<String, String>("") {
            override fun doInIOThread(t: String?): String {
                // The adapter is read from the RecyclerView at run time, so the deleted files are
                // the ones checked in the adapter built by the last initData.
                val adapter = mBinding.rvImage.adapter as ImageListAdapter
                if (adapter.checkedFileList.isNotEmpty()) {
                    for (file in adapter.checkedFileList) {
                        Log.e(TAG, "delete: ${FileUtils.delete(file)}")
                    }
                }
                return ""
            }

            override fun doInUIThread(t: String?) {
                // Reloads even when nothing was checked or a delete failed, since FileUtils.delete
                // results are only logged.
                initData(null)
            }
        })
    }


    override fun initData(savedInstanceState: Bundle?) {
        val allPhotoList =
            FileUtils.listFilesInDirWithFilter(Constants.DIR_CAMERA, mImageFileFilter, false)

        mBinding.rvImage.adapter =
            ImageListAdapter(
                this,
                allPhotoList,
                object : CommonAdapterItemClickListener {
                    override fun onCheckChanged(checkedFileList: List<File>) {
                        btnDelete.visibility = if (checkedFileList.isEmpty()) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                    }

                    override fun itemClick(position: Int, itemData: Any?) {

                    }
                }, object : OnItemDeleteCallback {
                    // Reloading replaces the whole adapter rather than removing one row,
                    // discarding the old adapter and its checked list.
                    override fun onItemDelete(position: Int) {
                        initData(savedInstanceState)
                    }
                }
            )
        // Sets the button for the new adapter straight away instead of waiting for onCheckChanged.
        btnDelete.visibility = if ((mBinding.rvImage.adapter as ImageListAdapter).checkedFileList.isEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    override fun initListener(savedInstanceState: Bundle?) {
        mBinding.flTitle.setLeftIconClickListener { finish() }
    }

    /**
     * Columns = (width − space) / (item + space), floored, and at least one. E.g. 1000 px wide,
     * 8 px space, 300 px item: 992 / 308 = 3.
     */
    private fun calculateSpanCount(): Int {
        return mBinding.flRvContent.width.let { width ->
            val spaceWidth = resources.getDimensionPixelSize(R.dimen.space_8)
            val itemWidth = resources.getDimensionPixelSize(R.dimen.space_300)
            ((width - spaceWidth) / (itemWidth + spaceWidth)).coerceAtLeast(1)
        }
    }
}
