package com.zalvinia.mouth_camera.callback

import java.io.File

/**
 * Despite its parameter name, onCheckChanged receives the checked File objects, not positions.
 */
interface CommonAdapterItemClickListener {

    /**
     * 点击listener
     */
    fun itemClick(position: Int, itemData: Any?)

    /**
     * checkbox checked listener
     */
    fun onCheckChanged(checkedPositionList: List<File>)
}
