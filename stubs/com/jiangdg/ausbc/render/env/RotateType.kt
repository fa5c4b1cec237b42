/*
 * Stand-in for AndroidUSBCamera (com.jiangdg.ausbc), a device library not served on Maven Central:
 * a plain stand-in that lets the code run, see README.
 */
package com.jiangdg.ausbc.render.env

enum class RotateType {
    ANGLE_0, ANGLE_90, ANGLE_180, ANGLE_270, FLIP_LEFT_RIGHT
}
