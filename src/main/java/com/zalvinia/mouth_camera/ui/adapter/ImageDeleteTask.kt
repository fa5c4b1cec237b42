/*
 * Deletes an image file on an IO thread, then reports success back on the UI thread.
 */
package com.zalvinia.mouth_camera.ui.adapter

import com.blankj.utilcode.util.FileUtils
import com.kyle.rxutil2.rxjava.task.RxAsyncTask

import java.io.File

class ImageDeleteTask(
   private val adapter: ImageListAdapter,
   private val holder: MyViewHolder,
   path: String
) : RxAsyncTask<String, Boolean>(path) {

    override fun doInIOThread(t: String): Boolean {
        return FileUtils.delete(File(t))
    }

    /**
     * bindingAdapterPosition is read when the delete finishes, so it reflects any moves since the
     * long press, or NO_POSITION if the row is unbound.
     */
    override fun doInUIThread(t: Boolean?) {
        // 删除回调。
        if (t == true) adapter.itemDeletedCallback?.onItemDelete(holder.bindingAdapterPosition)
    }
}
