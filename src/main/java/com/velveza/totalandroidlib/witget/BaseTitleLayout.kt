/*
 * A title bar view that inflates its own layout in every constructor, keeps references to the
 * title text and left icon, and fills the title from the ttl_title_text XML attribute. Subclasses
 * customise it by overriding initView, which runs once the view's XML children are inflated. The
 * right-hand text view is looked up on each call and becomes visible only once setRightText1 sets
 * its text.
 */
package com.velveza.totalandroidlib.witget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.velveza.totalandroidlib.R

open class BaseTitleLayout : FrameLayout {
    constructor(context: Context) : super(context) {
        initInflate(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initInflate(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initInflate(attrs)
    }

    private lateinit var titleTextView: TextView
    private lateinit var leftImageView: ImageView
    var titleText = ""
        set(value) {
            field = value
        }

    private fun initInflate(attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.layout_base_title, this)
        titleTextView = findViewById(R.id.tv_title)
        leftImageView = findViewById(R.id.img_left)

        // With null attrs, as from the one-argument constructor, no value is found, so the title
        // falls back to an empty string.
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.BaseTitleLayout)

        titleText = typedArray.getString(R.styleable.BaseTitleLayout_ttl_title_text) ?: ""
        // Recycling hands the typed array back for reuse, so it has to come after the last read.
        typedArray.recycle()
        setTitle(titleText)
    }


    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    open fun initView(){

    }

    fun setTitle(title: String?) {
        titleTextView.text = title ?: ""
    }

    fun setRightText1(text: String){
        val tv = findViewById<TextView>(R.id.tv_right_text1)
        tv.text = text
        tv.visibility = View.VISIBLE
    }

    fun getTitle() = titleTextView.text.toString()

    fun setLeftIconClickListener(clickListener: OnClickListener?) {
        // A null listener is ignored, so any listener set earlier stays attached.
        clickListener?.let {
            leftImageView.setOnClickListener(it)
        }
    }

    fun setRightText1ClickListener(clickListener: OnClickListener?) {
        clickListener?.let {
            findViewById<TextView>(R.id.tv_right_text1).setOnClickListener(it)
        }
    }

    companion object{
        private const val TAG = "BaseTitleLayout"
    }

}
