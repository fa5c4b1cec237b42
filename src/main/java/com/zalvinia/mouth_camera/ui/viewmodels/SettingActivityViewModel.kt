/*
 * Holds the chosen camera preview size as observable data, which has no value until one is set.
 */
package com.zalvinia.mouth_camera.ui.viewmodels

import androidx.lifecycle.MutableLiveData
import com.jiangdg.ausbc.camera.bean.PreviewSize
import com.velveza.totalandroidlib.base.BaseViewModel

class SettingActivityViewModel : BaseViewModel() {

    public val mPreviewSizeData = MutableLiveData<PreviewSize>()
}
