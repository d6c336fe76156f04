package com.obveria.webdeveloperroadmap

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the cards of the one-column list: the larger spacing at the sides, the smaller between
 * the cards.
 */
class SubjectGridItemDecoration(private val spacing: Int, private val spacingSmall: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(spacing, spacingSmall / 2, spacing, spacingSmall / 2)
    }
}
