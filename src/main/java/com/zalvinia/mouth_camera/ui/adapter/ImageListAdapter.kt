/*
 * Shows a fixed list of image files as rows, each with the file name, a Glide thumbnail and a
 * checkbox. Ticking a checkbox updates checkedFileList and passes the whole list to itemClick.
 * Tapping a row reports it and opens an XPopup viewer over every file. A long press asks for
 * confirmation, then runs ImageDeleteTask, whose success returns through itemDeletedCallback with
 * the row's position. The adapter never changes fileList itself, so removing deleted rows is left
 * to the callback's owner.
 */
package com.zalvinia.mouth_camera.ui.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.zalvinia.mouth_camera.R
import com.zalvinia.mouth_camera.callback.CommonAdapterItemClickListener
import com.zalvinia.mouth_camera.callback.OnItemDeleteCallback
import com.kyle.rxutil2.rxjava.RxJavaUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.ImageViewerPopupView
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener
import com.lxj.xpopup.util.SmartGlideImageLoader

import java.io.File

class ImageListAdapter(
    private val context: Context,
    private val fileList: List<File>,
    private val itemClick: CommonAdapterItemClickListener?,
    internal val itemDeletedCallback: OnItemDeleteCallback? = null
) : RecyclerView.Adapter<MyViewHolder>() {

    /**
     * Ticked files in the order they were ticked, and the same instance is handed to every
     * onCheckChanged call.
     */
    val checkedFileList = ArrayList<File>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_image_or_video, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return fileList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

       // The listener is replaced on each bind, so it uses this bind's position. The tick is
       // restored first, with no listener, as the view may come from another row.
       val checkBox = holder.getView<CheckBox>(R.id.cb_selected)
       checkBox.setOnCheckedChangeListener(null)
       // Membership uses File equality, which compares paths, so a file stays ticked across
       // rebinds.
       checkBox.isChecked = fileList[position] in checkedFileList
       checkBox.setOnCheckedChangeListener {
               _, isChecked ->
           Log.e(TAG, "onCheckedChanged: $isChecked")
           if (isChecked) checkedFileList.add(fileList[position]) else checkedFileList.remove(fileList[position])
           itemClick?.onCheckChanged(checkedFileList)
       }

        val itemFile = fileList[position]
        // 1、设置文件名称。
        val textName = holder.getView<TextView>(R.id.tv_file_name)
        // 2、设置文件图标。
        val imageView = holder.getView<ImageView>(R.id.iv_image)

        // 名字
        textName.text = itemFile.name
        // 封面
        Glide.with(context).load(itemFile).into(imageView)
        // 绑定点击事件

        holder.itemView.setOnClickListener {
            itemClick?.itemClick(position, itemFile)
            // The tapped row's ImageView serves as the viewer's source view, the viewer opens at
            // this position within the full list, and its save button is hidden.
            XPopup.Builder(context).asImageViewer(imageView, position, fileList, object : OnSrcViewUpdateListener {
                override fun onSrcViewUpdate(
                        popupView: ImageViewerPopupView,
                        position: Int
                ) {
                    // Only logs the page the viewer moved to; the source view stays the tapped
                    // row's image.
                    LogUtils.d("position:$position")
                }
            }, SmartGlideImageLoader()).isShowSaveButton(false)
                .show()
        }

        // Returning true consumes the long press, so the click listener doesn't also fire.
        holder.itemView.setOnLongClickListener {
            XPopup.Builder(context).asConfirm(
                "提示", "是否确定删除？", {
                    // RxJava异步删除操作。
                    RxJavaUtils.executeAsyncTask(ImageDeleteTask(this, holder, itemFile.absolutePath))
                }, {
                }
            ).show()
            true
        }
    }

    companion object {
        private const val TAG = "ImageListAdapter"
        /**
         * Below 1024 the value is shown in bytes. Below 1 MiB, integer division truncates, so 1536
         * gives "1 KB". Below 1 GiB, two decimals are used, so 5242880 gives "5.00 MB". Anything
         * larger is shown as GB.
         */
        fun formatFileSize(sizeBytes: Long): String {
            return when {
                // 小于1KB
                sizeBytes < 1024 -> {
                    "$sizeBytes B"
                }
                // 大于1KB、小于1MB
                sizeBytes < 1024 * 1024 -> {
                    "${sizeBytes / 1024} KB"
                }
                // 大于1MB、小于1GB
                sizeBytes < 1024 * 1024 * 1024 -> {
                    // String.format uses the default locale, so the decimal separator may be a
                    // comma.
                    String.format("%.2f MB", sizeBytes.toFloat() / (1024 * 1024))
                }
                else -> {
                    String.format("%.2f GB", sizeBytes.toFloat() / (1024 * 1024 * 1024))
                }
            }
        }
    }
}
