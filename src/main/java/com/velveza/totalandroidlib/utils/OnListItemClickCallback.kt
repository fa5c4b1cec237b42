/*
 * Callback for a list item click, giving its position and an optional result.
 */
package com.velveza.totalandroidlib.utils

interface OnListItemClickCallback {
    fun onItemClick(position: Int, result: Any?)
}
