/*
 * Keeps both thumb positions as fractions from 0 to 1 and converts them to real values only when
 * asked, so changing the range rescales the selection instead of clamping it. Touches map the x
 * coordinate to a fraction and move whichever thumb was picked on ACTION_DOWN. The minimum
 * fraction is kept at or below the maximum. The listener hears the new values on release, or on
 * every move after setNotifyWhileDragging(true).
 */
package com.obvomex.app14319.filter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * A seek bar with two thumbs that picks a range between two numbers. The selected values come back
 * in the number type of the range given to setRangeValues (0..100 until one is given).
 */
class RangeSeekBar<T : Number>(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface OnRangeSeekBarChangeListener<T> {
        fun onRangeSeekBarValuesChanged(bar: RangeSeekBar<*>, minValue: T, maxValue: T)
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val thumbRadius = PixelUtil.dpToPx(context, 10).toFloat()
    private var absoluteMinValue: Number = 0
    private var absoluteMaxValue: Number = 100
    private var normalizedMinValue = 0.0
    private var normalizedMaxValue = 1.0
    private var pressedMinThumb = false
    private var notifyWhileDragging = false
    private var listener: OnRangeSeekBarChangeListener<T>? = null

    var selectedMinValue: T
        get() = normalizedToValue(normalizedMinValue)
        set(value) {
            // Clamped so the minimum never passes the maximum. With the maximum at 0.4, a value
            // that maps to 0.7 puts both thumbs at 0.4.
            normalizedMinValue = min(valueToNormalized(value), normalizedMaxValue)
            invalidate()
        }

    var selectedMaxValue: T
        get() = normalizedToValue(normalizedMaxValue)
        set(value) {
            normalizedMaxValue = max(valueToNormalized(value), normalizedMinValue)
            invalidate()
        }

    /**
     * The fractions are kept, so a minimum shown as 25 in 0..100 reads as 50 after
     * setRangeValues(0, 200).
     */
    fun setRangeValues(minValue: T, maxValue: T) {
        absoluteMinValue = minValue
        absoluteMaxValue = maxValue
        invalidate()
    }

    fun setNotifyWhileDragging(flag: Boolean) {
        notifyWhileDragging = flag
    }

    fun setOnRangeSeekBarChangeListener(listener: OnRangeSeekBarChangeListener<T>) {
        this.listener = listener
    }

    private fun valueToNormalized(value: Number): Double {
        val range = absoluteMaxValue.toDouble() - absoluteMinValue.toDouble()
        // A zero-width range maps every value to the left end.
        if (range == 0.0) return 0.0
        return ((value.toDouble() - absoluteMinValue.toDouble()) / range).coerceIn(0.0, 1.0)
    }

    @Suppress("UNCHECKED_CAST")
    private fun normalizedToValue(normalized: Double): T {
        val min = absoluteMinValue.toDouble()
        // Rounds to two decimals before converting. In 10..20 a fraction of 1/3 gives 13.333…,
        // which rounds to 13.33; an Int range then truncates that to 13.
        val value = Math.round((min + normalized * (absoluteMaxValue.toDouble() - min)) * 100) / 100.0
        // The number type follows the runtime class of the range minimum. Any Number type not
        // listed comes back as a Double.
        return when (absoluteMinValue) {
            is Int -> value.toInt()
            is Long -> value.toLong()
            is Short -> value.toInt().toShort()
            is Byte -> value.toInt().toByte()
            is Float -> value.toFloat()
            else -> value
        } as T
    }

    /**
     * Thumb centres stay one radius in from each edge, so each circle fits inside the width.
     */
    private fun normalizedToScreen(normalized: Double) = (thumbRadius + normalized * (width - 2 * thumbRadius)).toFloat()

    private fun screenToNormalized(x: Float) = ((x - thumbRadius) / (width - 2 * thumbRadius)).toDouble().coerceIn(0.0, 1.0)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height is fixed at three thumb radii whatever the parent offers, while width follows the
        // default measuring rules.
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), (thumbRadius * 3).toInt())
    }

    override fun onDraw(canvas: Canvas) {
        val y = height / 2f
        paint.strokeWidth = thumbRadius / 3
        paint.color = Color.LTGRAY
        canvas.drawLine(thumbRadius, y, width - thumbRadius, y, paint)
        paint.color = Color.rgb(0x33, 0xB5, 0xE5)
        canvas.drawLine(normalizedToScreen(normalizedMinValue), y, normalizedToScreen(normalizedMaxValue), y, paint)
        canvas.drawCircle(normalizedToScreen(normalizedMinValue), y, thumbRadius, paint)
        canvas.drawCircle(normalizedToScreen(normalizedMaxValue), y, thumbRadius, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        val normalized = screenToNormalized(event.x)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Picks the nearer thumb. On a tie, as when both thumbs sit at 0.5, a tap at 0.6
                // takes the maximum and a tap at 0.4 takes the minimum, so overlapping thumbs can
                // still be pulled apart.
                pressedMinThumb = abs(normalized - normalizedMinValue) < abs(normalized - normalizedMaxValue) ||
                        normalized < normalizedMinValue
                // Stops scrolling parents from taking over the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            // Other actions, such as cancel, neither move a thumb nor notify.
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> Unit
            else -> return true
        }
        if (pressedMinThumb) {
            normalizedMinValue = min(normalized, normalizedMaxValue)
        } else {
            normalizedMaxValue = max(normalized, normalizedMinValue)
        }
        invalidate()
        if (notifyWhileDragging || event.action == MotionEvent.ACTION_UP) {
            listener?.onRangeSeekBarValuesChanged(this, selectedMinValue, selectedMaxValue)
        }
        return true
    }
}
