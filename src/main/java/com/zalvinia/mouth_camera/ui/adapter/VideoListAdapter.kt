/*
 * Shows a fixed list of video files in the same row layout as the image list. Each row's cover is
 * a frame decoded synchronously during bind. Checkbox ticks keep checkedFileList and report it
 * whole to itemClick. A tap only reports the row, while a long press confirms and then runs
 * VideoDeleteTask, whose success returns through itemDeletedCallback. fileList itself is never
 * changed here.
 */
package com.zalvinia.mouth_camera.ui.adapter

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalvinia.mouth_camera.R
import com.zalvinia.mouth_camera.callback.CommonAdapterItemClickListener
import com.zalvinia.mouth_camera.callback.OnItemDeleteCallback
import com.kyle.rxutil2.rxjava.RxJavaUtils
import com.lxj.xpopup.XPopup

import java.io.File

class VideoListAdapter(
    private val context: Context,
    private val fileList: List<File>,
    private val itemClick: CommonAdapterItemClickListener?,
    internal val itemDeletedCallback: OnItemDeleteCallback? = null
) : RecyclerView.Adapter<MyViewHolder>() {

    /**
     * Ticked files in tick order, shared with every onCheckChanged call.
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
        // 记录勾选的文件. The tick is restored first, with no listener, as the view may come from
        // another row.
        val checkBox = holder.getView<CheckBox>(R.id.cb_selected)
        checkBox.setOnCheckedChangeListener(null)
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
        // 加载封面
        val absolutePath = itemFile.absolutePath
        // Runs on the thread that binds rows, so every bind opens the file and decodes a frame
        // before returning.
        loadVideoCover(imageView, absolutePath)
        // 绑定点击事件
        holder.itemView.setOnClickListener {
            // Unlike the image list, a tap opens no viewer here; the position passed is the one
            // captured at bind time.
            itemClick?.itemClick(position, itemFile)
        }
        holder.itemView.setOnLongClickListener {
            XPopup.Builder(context).asConfirm(
                "提示", "是否确定删除？", {
                    // RxJava异步删除操作。
                    RxJavaUtils.executeAsyncTask(VideoDeleteTask(this, holder, itemFile.absolutePath))
                }, {
                }
            ).show()
            true
        }
    }

    /**
     * 加载视频封面
     */
    private fun loadVideoCover(imageView: ImageView, videoPath: String) {
        // A plain absolute path parses to a Uri with no scheme, whose path is that same file path.
        val uri = Uri.parse(videoPath)

        val retriever = MediaMetadataRetriever()
        // Cleared first, so a recycled view doesn't keep another video's cover.
        imageView.setImageBitmap(null)
        try {
            retriever.setDataSource(context, uri)

            // 获取视频的一帧作为封面
            val frameAtTime = retriever.getFrameAtTime()

            if (frameAtTime != null) {
                imageView.setImageBitmap(frameAtTime)
            }

        } catch (e: Exception) {
            // On failure the cover stays empty and the row still binds normally.
            e.printStackTrace()
        } finally {
            // Runs in finally, so the retriever is released on both success and failure.
            retriever.release()
        }
    }

    companion object {
        private const val TAG = "VideoListAdapter"
    }
}
