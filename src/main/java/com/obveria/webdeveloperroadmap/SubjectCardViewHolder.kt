/*
 * Holds one subject card's widgets, found by ID once per holder, so the adapter's bind step can
 * reuse them to set text, switch state and visibility.
 */
package com.obveria.webdeveloperroadmap

import android.view.View
import android.widget.ImageButton
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class SubjectCardViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    // Define UI components within each row of the RecyclerView
    var txtName: TextView = itemView.findViewById(R.id.txtName)
    /**
     * Shows the "done/total" count, e.g. 2/5, only while a subject with children is unfinished.
     */
    var txtTotalChildren: TextView = itemView.findViewById(R.id.txtTotalChildren)
    var switchDone: Switch = itemView.findViewById(R.id.switchDone)
    var imgNextLevel: ImageButton = itemView.findViewById(R.id.imgNextLevel)
    var imgDone: ImageButton = itemView.findViewById(R.id.imgDone)
}
