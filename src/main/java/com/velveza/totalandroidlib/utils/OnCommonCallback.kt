/*
 * Callback that delivers a single result of any type, possibly null.
 */
package com.velveza.totalandroidlib.utils

interface OnCommonCallback {
    fun onResult(result: Any?)
}
