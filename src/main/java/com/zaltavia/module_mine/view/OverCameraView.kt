package com.zaltavia.module_mine.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View

/**
 * Transparent layer over the camera preview: a touch draws the focus square at that point and
 * disDrawTouchFocusRect clears it; isFoucuing is the page's flag for a focus in progress.
 */
class OverCameraView(context: Context) : View(context) {

    var isFoucuing = false

    private var touchFocusRect: Rect? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 3f
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            // Half side of the focus square: 40 dp, e.g. 120 px at density 3, giving a square 240
            // px wide.
            val half = (40 * resources.displayMetrics.density).toInt()
            val x = event.x.toInt()
            val y = event.y.toInt()
            touchFocusRect = Rect(x - half, y - half, x + half, y + half)
            invalidate()
        }
        // Returns the default result, so the touch is consumed only if the view is clickable;
        // later events of the gesture may not arrive.
        return super.onTouchEvent(event)
    }

    fun disDrawTouchFocusRect() {
        touchFocusRect = null
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        touchFocusRect?.let { canvas.drawRect(it, paint) }
    }
}
