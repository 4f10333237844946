/*
 * Draws a filled circle in a settable colour with a grey ring one density unit wide around it.
 * setDotColor stores the colour in the fill paint and invalidates; onDraw then paints the fill and
 * the outline at the same radius, centred in the view.
 */
package com.galberia.applock.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A round swatch of a colour, with a thin outline so that light colours show. */
class ColorDotView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    /**
     * Until setDotColor is called, this paint keeps Paint's default opaque black.
     */
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG)
    private val outline = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.GRAY
        strokeWidth = resources.displayMetrics.density
    }

    fun setDotColor(color: Int) {
        fill.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Half the shorter side minus the stroke width keeps the ring, which is centred on the
        // radius, inside the bounds; e.g. 90x60 px at density 2 gives 30 - 2 = 28 px.
        val radius = minOf(width, height) / 2f - outline.strokeWidth
        canvas.drawCircle(width / 2f, height / 2f, radius, fill)
        canvas.drawCircle(width / 2f, height / 2f, radius, outline)
    }
}
