/*
 * Holds an input file path, an output file path and a rotation amount in degrees.
 */
package com.zalvinia.mouth_camera.bean

data class RotateInfoBean(val inputFilePath: String, val outputFilePath: String, val degrees: Int)
