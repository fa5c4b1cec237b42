/*
 * Empty base for fragments, built on the dialog-capable AppCompat fragment.
 */
package com.velveza.totalandroidlib.base

import androidx.appcompat.app.AppCompatDialogFragment

abstract class BaseFragment : AppCompatDialogFragment()
