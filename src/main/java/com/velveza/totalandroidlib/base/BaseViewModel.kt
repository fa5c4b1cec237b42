package com.velveza.totalandroidlib.base

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModel

/**
 * Also observes the owning activity's lifecycle, which BaseViewModelActivity registers it with.
 */
open class BaseViewModel : ViewModel(), DefaultLifecycleObserver
