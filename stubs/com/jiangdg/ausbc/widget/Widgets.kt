/*
 * Stand-in for AndroidUSBCamera (com.jiangdg.ausbc), a device library not served on Maven Central:
 * a plain stand-in that lets the code run, see README.
 */
package com.jiangdg.ausbc.widget

import android.content.Context
import android.view.TextureView

interface IAspectRatio {
    val surfaceWidth: Int
    fun setAspectRatio(width: Int, height: Int)
}

/** Keeps the preview's aspect ratio inside the space it is given. */
class AspectRatioTextureView(context: Context) : TextureView(context), IAspectRatio {
    private var aspectRatio = 0.0

    override val surfaceWidth: Int
        get() = width

    override fun setAspectRatio(width: Int, height: Int) {
        aspectRatio = width.toDouble() / height
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (aspectRatio > 0 && measuredWidth > 0 && measuredHeight > 0) {
            if (measuredWidth < measuredHeight * aspectRatio) {
                setMeasuredDimension(measuredWidth, (measuredWidth / aspectRatio).toInt())
            } else {
                setMeasuredDimension((measuredHeight * aspectRatio).toInt(), measuredHeight)
            }
        }
    }
}

/**
 * Not a View here, unlike the library's capture widget, so it cannot be put in a layout.
 */
class CaptureMediaView {
    enum class CaptureMode { MODE_CAPTURE_PIC, MODE_CAPTURE_VIDEO }

    interface OnViewClickListener {
        fun onViewClick(mode: CaptureMode)
    }
}
