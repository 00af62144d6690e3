/*
 * onDraw rebuilds a circular path from the current size, clips the canvas to it, lets ImageView
 * draw inside the clip, then restores the canvas.
 */
package com.obvomex.app14319.CustomViews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.ImageView

/**
 * ImageView that shows its picture cut to a circle (profile picture, round category images).
 */
class CircleImageView : ImageView {
    private val circle = Path()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    override fun onDraw(canvas: Canvas) {
        circle.reset()
        // The circle is centred in the view and its radius is half the shorter side, so a 200 by
        // 120 view gets radius 60 centred at (100, 60); rebuilding the path each frame follows any
        // size change.
        circle.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(circle)
        super.onDraw(canvas)
        canvas.restore()
    }
}
