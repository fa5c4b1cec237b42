/*
 * Holds the version name as observable data, starting as an empty string.
 */
package com.zalvinia.mouth_camera.ui.viewmodels

import androidx.lifecycle.MutableLiveData
import com.velveza.totalandroidlib.base.BaseViewModel

class MainActivityViewModel : BaseViewModel() {
    val versionNameData = MutableLiveData("")
}
