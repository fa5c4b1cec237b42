/*
 * Contract for showing a toast from a string resource or from text.
 */
package com.velveza.totalandroidlib.base

import androidx.annotation.StringRes

interface ViewBehavior {
    fun showToast(@StringRes resId: Int)
    fun showToast(text: String)
}
