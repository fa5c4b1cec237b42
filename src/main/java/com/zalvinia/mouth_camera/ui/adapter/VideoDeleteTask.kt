/*
 * Deletes a video file on an IO thread. On the UI thread, if the delete succeeded, it passes the
 * holder's current adapter position to the adapter's delete callback.
 */
package com.zalvinia.mouth_camera.ui.adapter

import com.blankj.utilcode.util.FileUtils
import com.kyle.rxutil2.rxjava.task.RxAsyncTask

import java.io.File

class VideoDeleteTask(
   private val adapter: VideoListAdapter,
   private val holder: MyViewHolder,
   path: String
) : RxAsyncTask<String, Boolean>(path) {

    override fun doInIOThread(t: String): Boolean {
        return FileUtils.delete(File(t))
    }

    override fun doInUIThread(t: Boolean?) {
        if (t == true) adapter.itemDeletedCallback?.onItemDelete(holder.bindingAdapterPosition)
    }
}
