/*
 * Single-method listener that takes no arguments and returns nothing.
 */
package com.zalvinia.mouth_camera.callback

interface OnUserAgreementAgreeCallback {
    //用户同意协议
    fun onAgree()
}
