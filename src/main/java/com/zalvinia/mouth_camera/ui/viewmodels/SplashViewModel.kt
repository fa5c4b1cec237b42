/*
 * Holds a test text as observable data, starting as an empty string.
 */
package com.zalvinia.mouth_camera.ui.viewmodels

import androidx.lifecycle.MutableLiveData
import com.velveza.totalandroidlib.base.BaseViewModel

class SplashViewModel : BaseViewModel() {
    val testTextData = MutableLiveData("")
}
