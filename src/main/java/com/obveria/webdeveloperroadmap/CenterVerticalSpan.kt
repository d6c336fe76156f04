package com.obveria.webdeveloperroadmap

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.LineHeightSpan
import android.text.style.MetricAffectingSpan

/**
 * Centres the text it covers on an ImageSpan with ALIGN_BASELINE on the same line: such an icon
 * stands from the line's top to its baseline, so the line's ascent gives its height.
 */
class CenterVerticalSpan : MetricAffectingSpan(), LineHeightSpan {
    private var lineAscent = 0

    override fun chooseHeight(text: CharSequence, start: Int, end: Int, spanstartv: Int, lineHeight: Int, fm: Paint.FontMetricsInt) {
        lineAscent = fm.ascent
    }

    override fun updateMeasureState(textPaint: TextPaint) {}

    override fun updateDrawState(textPaint: TextPaint) {
        // Moves the text's middle, (ascent + descent) / 2 from the baseline, to the icon's middle.
        textPaint.baselineShift += ((lineAscent - textPaint.ascent() - textPaint.descent()) / 2).toInt()
    }
}
