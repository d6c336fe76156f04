package com.obveria.webdeveloperroadmap

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * Menu icon that turns into a cross: at progress 0 three bars, `gap` apart, at 1 the outer bars
 * cross at the centre and the middle one has faded out.
 */
class HamburgerCrossDrawable(private val size: Int, stroke: Float, private val gap: Float) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        strokeWidth = stroke
        strokeCap = Paint.Cap.ROUND
    }
    private var barAlpha = 255
    private var progress = 0f

    fun setProgress(progress: Float) {
        this.progress = progress
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        val halfBar = (size - paint.strokeWidth) / 2
        canvas.save()
        canvas.translate(bounds.exactCenterX(), bounds.exactCenterY())

        paint.alpha = (barAlpha * (1 - progress)).toInt()
        canvas.drawLine(-halfBar, 0f, halfBar, 0f, paint)

        paint.alpha = barAlpha
        for (side in intArrayOf(-1, 1)) {
            // The top bar (side -1) turns to 45 degrees and the bottom one to -45 as both reach the centre.
            canvas.save()
            canvas.translate(0f, side * gap * (1 - progress))
            canvas.rotate(-side * 45 * progress)
            canvas.drawLine(-halfBar, 0f, halfBar, 0f, paint)
            canvas.restore()
        }
        canvas.restore()
    }

    override fun getIntrinsicWidth(): Int = size

    override fun getIntrinsicHeight(): Int = size

    override fun setAlpha(alpha: Int) {
        barAlpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
