/*
 * Single-method listener that receives the position of the item to delete.
 */
package com.zalvinia.mouth_camera.callback

interface OnItemDeleteCallback {
    fun onItemDelete(position: Int)
}
