package com.obveria.webdeveloperroadmap

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class SubjectCardRecyclerViewAdapter(
    private val currentSubjectList: List<SubjectEntry>,
    val adapterOnClick: (Any) -> Unit,
    val adapterOnSwitchClick: (Any) -> Unit
): RecyclerView.Adapter<SubjectCardViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SubjectCardViewHolder {
        return SubjectCardViewHolder(
            LayoutInflater.from(parent.context)
            .inflate(R.layout.subject_card, parent, false)
        )
    }

    // Method responsible for binding data to ViewHolder at a specific position
    override fun onBindViewHolder(holder: SubjectCardViewHolder, position: Int) {
        // Listeners below are still attached when this check fails.
        if(position < currentSubjectList.size) { // Ensure the position is within the bounds of the list
            val subject = currentSubjectList[position]

            // Bind subject data to ViewHolder widgets
            holder.txtName.text = subject.name

            // Set the state of the switch based on whether the subject is done
            holder.switchDone.isChecked = subject.done

            // Check if the subject has any nested child entries
            if (subject.totalChildren == 0) {
                // INVISIBLE keeps the count's space in the layout, so leaf rows line up with
                // parent rows; GONE would collapse it.
                holder.txtTotalChildren.visibility = View.INVISIBLE
                holder.switchDone.visibility = View.VISIBLE
                holder.imgNextLevel.visibility = View.GONE
                holder.imgDone.visibility = View.GONE
            }
            else {
                holder.switchDone.visibility = View.GONE
                holder.imgNextLevel.visibility = View.VISIBLE

                // For example, 2 of 5 done shows "2/5".
                val totalChildren: Int = subject.totalChildren
                val totalChildrenDone: Int = subject.totalChildrenDone

                holder.txtTotalChildren.text = totalChildrenDone.toString() + "/" + totalChildren.toString()

                // Show or hide the TextView and ImageButton based on whether all children are done
                if (totalChildren == totalChildrenDone) {
                    holder.txtTotalChildren.visibility = View.GONE
                    holder.imgDone.visibility = View.VISIBLE
                }
                else {
                    holder.txtTotalChildren.visibility = View.VISIBLE
                    holder.imgDone.visibility = View.GONE
                }
            }
        }

        // Set the click listener for the entire subject item
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The position is captured when the row is bound. The listener is replaced on each
                // rebind, so it matches the row's current binding.
                adapterOnClick(position)
            }
        })

        // Set the click listener for the Switch widget
        holder.switchDone.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The Switch has already toggled when onClick runs, so this sends the new state as
                // an array of Int and Boolean.
                adapterOnSwitchClick(arrayOf(position, holder.switchDone.isChecked))
            }
        })
    }

    // Method that returns the total number of items in the data set
    override fun getItemCount(): Int {
        return currentSubjectList.size
    }

    fun saveTaskDone(position: Int, done: Boolean) {
        // Log the position and done status for debugging
        Log.i("test", position.toString()) // Log the position of the task
        Log.i("test", done.toString())
    }
}
