package com.obvomex.app14319.CustomViews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.util.AttributeSet
import android.view.View

class MyView : View {
    internal lateinit var paint: Paint
    internal lateinit var path: Path

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    /**
     * Stroke style is set once here; colour and width are changed inside onDraw before each path
     * is drawn.
     */
    private fun init() {
        paint = Paint()
        paint.setStyle(Paint.Style.STROKE)
    }

    //Draw a bezier curve between two points.
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A new Path is built on every draw; the same object is reset and reused for the control
        // lines.
        path = Path()
        paint.setColor(Color.RED)
        paint.strokeWidth =3f
        //Start point, two control points and end point of the curve.
        val point1 = Point(50, 50)
        val point2 = Point(300, 50)
        val point3 = Point(100, 400)
        val point4 = Point(400, 400)

        path.moveTo(point1.x.toFloat(), point1.y.toFloat())

        //Creating the curve
        path.cubicTo(point2.x.toFloat(), point2.y.toFloat(), point3.x.toFloat(), point3.y.toFloat(), point4.x.toFloat(), point4.y.toFloat())

        //Drawing the path
        canvas.drawPath(path, paint)

        //Clear the path before drawing the control lines
        path.reset()
        // The thin grey polyline joins start, both control points and end, showing the control
        // polygon the red curve follows.
        paint.setColor(Color.GRAY)
        paint.strokeWidth =1f
        //Starting point
        path.moveTo(point1.x.toFloat(), point1.y.toFloat())

        //Draw lines between points
        path.lineTo(point2.x.toFloat(), point2.y.toFloat())
        path.lineTo(point3.x.toFloat(), point3.y.toFloat())
        path.lineTo(point4.x.toFloat(), point4.y.toFloat())

        //Drawing the path
        canvas.drawPath(path, paint)
    }

}
