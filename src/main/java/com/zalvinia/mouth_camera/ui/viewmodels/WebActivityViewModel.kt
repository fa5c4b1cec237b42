/*
 * Adds nothing to BaseViewModel and declares no members of its own.
 */
package com.zalvinia.mouth_camera.ui.viewmodels

import com.velveza.totalandroidlib.base.BaseViewModel

class WebActivityViewModel : BaseViewModel()
