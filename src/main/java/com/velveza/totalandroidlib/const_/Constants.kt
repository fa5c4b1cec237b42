/*
 * Holds design screen sizes in dp, 360 wide by 640 high.
 */
package com.velveza.totalandroidlib.const_

class Constants {
    companion object {
        //屏幕的设计宽或高
        val DESIGN_WIDTH_IN_DP: Int = 360
        val DESIGN_HEIGHT_IN_DP: Int = 640
    }
}
