/*
 * Reports item clicks by position with optional data, plus every change to the list of checked
 * files.
 */
package com.zalvinia.mouth_camera.callback

import java.io.File

interface CommonAdapterItemClickListener {

    /**
     * 点击listener
     */
    fun itemClick(position: Int, itemData: Any?)

    /**
     * checkbox checked listener
     */
    fun onCheckChanged(checkedFileList: List<File>)
}
