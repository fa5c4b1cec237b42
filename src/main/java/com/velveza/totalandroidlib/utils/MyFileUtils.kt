/*
 * File helpers: renaming runs off the main thread and reports success to an optional callback on
 * the UI thread, while reading an extension runs synchronously.
 */
package com.velveza.totalandroidlib.utils

import android.util.Log
import com.kyle.rxutil2.rxjava.RxJavaUtils
import com.kyle.rxutil2.rxjava.task.RxAsyncTask
import java.io.File

object MyFileUtils {
    const val TAG = "MyFileUtils"

    /**
     * 修改文件名。
     * @param filePath 文件路径
     * @param newFileName 新文件名
     */
    fun renameFileName(filePath:String, newFileName:String,callback: OnCommonCallback? = null){
        val param = Pair(filePath,newFileName)

        RxJavaUtils.executeAsyncTask(object:RxAsyncTask<Pair<String,String>,Boolean>(param){
            override fun doInIOThread(input: Pair<String, String>) : Boolean {
                val file = File(input.first)
                val newFile = File(file.parent, input.second)

                if (file.exists()) {
                    if (file.renameTo(newFile)) {
                        Log.d(TAG, "文件名修改成功！")
                        return true
                    } else {
                        Log.e(TAG, "无法修改文件名。")
                    }
                } else {
                    Log.e(TAG, "文件不存在。")
                }
                // A missing source file and a failed rename both report false.
                return false
            }

            override fun doInUIThread(t : Boolean) {
                // With no callback, the result is dropped.
                callback?.onResult(t)
            }
        })
    }

    /**
     * 获取文件的后缀名
     * @param filePath 文件路径
     */
    fun getFileExtension(filePath: String): String {
        val file = File(filePath)
        if (!file.exists()) {
           return ""
        }

        val fileName: String = file.name
        val dotIndex = fileName.lastIndexOf(".")

        // Requiring a character after the dot means notes. gives an empty result, while
        // archive.tar.gz gives gz and .bashrc gives bashrc.
        if (dotIndex != -1 && dotIndex < fileName.length - 1) {
            val fileExtension = fileName.substring(dotIndex + 1)
            Log.d(TAG, "文件后缀名为：$fileExtension")
            return  fileExtension
        }
        return  ""
    }
}
