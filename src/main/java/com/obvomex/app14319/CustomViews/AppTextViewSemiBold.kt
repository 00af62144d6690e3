/*
 * Every constructor calls init after super has finished, so the styled face is set no matter how
 * the view is made.
 */
package com.obvomex.app14319.CustomViews

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Log
import android.widget.TextView

/**
 * TextView that applies the bundled Poppins Medium font, in bold, in every constructor.
 */
class AppTextViewSemiBold :TextView {
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(context)
    }

    fun init(context:Context){
        try {
            val font = Typeface.createFromAsset(context.assets, "fonts/Poppins-Medium.ttf")
            // The two-argument setTypeface asks for BOLD on top of the Medium file; where that
            // face has no bold of its own, TextView draws it with synthetic emboldening. If
            // loading throws, the catch only logs it and the default face stays.
            setTypeface(font, Typeface.BOLD)
        }catch (e: Exception){
            Log.e("Tag" ,e.toString())
        }
    }
}
