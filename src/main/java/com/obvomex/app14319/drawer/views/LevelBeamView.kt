package com.obvomex.app14319.drawer.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Draws one thin vertical beam per level, showing how deep a row of the multi-level list stands.
 */
class LevelBeamView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint().apply { color = Color.LTGRAY }

    var level = 0
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        // Beams are 4dp wide with 4dp gaps: level 3 at density 2 fills x 0–8, 16–24 and 32–40 px.
        // Level 0 or less draws nothing.
        val step = 4 * resources.displayMetrics.density
        for (i in 0 until level) {
            canvas.drawRect(i * 2 * step, 0f, (i * 2 + 1) * step, height.toFloat(), paint)
        }
    }
}
