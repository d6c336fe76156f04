/*
 * Shows the saved subject tree as a single-column card list, one nesting level at a time, and
 * records completion progress. Tapping a card with nested entries replaces the list contents with
 * those entries and pushes the tapped index onto levels. onBackPressed pops that stack and
 * rebuilds the list by walking levels from the root. Status changes are written into the root
 * subjectList along the same path and saved through SharedPreferencesHelper. A popup menu, whose
 * icon animates while it is open, offers a reset to the initial list.
 */
package com.obveria.webdeveloperroadmap

import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageButton
import android.widget.PopupMenu
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class SubjectGridFragment : Fragment(), MainActivity.IOnBackPressed {
    var subjectList: List<SubjectEntry>? = null
    /**
     * Copy of the visible level's entries, bound to the adapter; it is cleared and refilled in
     * place so the adapter keeps the same list instance.
     */
    var currentSubjectList: MutableList<SubjectEntry>? = null
    var adapter: SubjectCardRecyclerViewAdapter? = null
    /**
     * Path of indices from the root list down to the level being shown; empty means the root is
     * shown.
     */
    var levels: ArrayList<Int> = arrayListOf()
    var slidingAnimator: SlidingAnimator = SlidingAnimator()
    var slidingAnimatorBack: SlidingAnimator = SlidingAnimator()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.subject_grid_fragment, container, false)

        (activity as AppCompatActivity).setSupportActionBar(view.findViewById(R.id.app_bar))

        val size20 = dpToPx(20)
        val stroke = dpToPx(2).toFloat()
        val gap = dpToPx(5).toFloat()
        // The icon measures 20 dp, with 2 dp strokes and a 5 dp gap, all converted to pixels by
        // dpToPx.
        val hamburgerDrawable = HamburgerCrossDrawable(size20, stroke, gap)

        view.findViewById<ImageButton>(R.id.menu_icon).setImageDrawable(hamburgerDrawable)

        val popup = PopupMenu(context!!, view.findViewById(R.id.menu_icon))
        // Group 0, item id 1, order 1; the title carries an inline refresh icon.
        val resetProgress = popup.menu.add(0, 1, 1, menuIconWithText(ContextCompat.getDrawable(context!!, R.drawable.ic_baseline_refresh_24)!!, "Reset progress"))

        // Any dismissal, whether from the dialog buttons or from tapping outside, animates the
        // icon progress back from 1 to 0 over 300 ms.
        popup.setOnDismissListener {
            val revAnimator = ValueAnimator.ofFloat(1f, 0f)
            revAnimator.interpolator = AccelerateDecelerateInterpolator()
            revAnimator.duration = 300
            revAnimator.addUpdateListener {
                hamburgerDrawable.setProgress(it.animatedValue as Float)
            }
            revAnimator.start()
        }

        resetProgress.setOnMenuItemClickListener {


            MaterialAlertDialogBuilder(context!!)
                .setTitle("Reset progess")
                .setMessage("Are you sure you want to reset your progress?")
                .setNegativeButton("Back") { dialog, which ->
                    popup.dismiss()
                }
                .setPositiveButton("Reset") { dialog, which ->
                    resetProgress()
                    Toast.makeText(context!!, "Progress has been reset!", Toast.LENGTH_LONG).show()
                    popup.dismiss()
                }
                .setBackground(ContextCompat.getDrawable(context!!, R.drawable.popup_background)).show()
            // Returning true marks the click as handled.
            true
        }

        view.findViewById<ImageButton>(R.id.menu_icon).setOnClickListener(View.OnClickListener {
            // Drives the icon progress from 0 to 1 over 300 ms, mirroring the dismiss animation.
            val animator = ValueAnimator.ofFloat(0f, 1f)
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.duration = 300
            animator.addUpdateListener {
                hamburgerDrawable.setProgress(it.animatedValue as Float)
            }
            animator.start()

            popup.show()
        })

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        // A span count of 1 gives one card per row.
        recyclerView.layoutManager = GridLayoutManager(context, 1, LinearLayoutManager.VERTICAL, false)
        var helper : SharedPreferencesHelper = SharedPreferencesHelper()
        subjectList = helper.loadJson(context!!)
        // A null or empty stored list, for example on first launch, is replaced by the
        // resource-built list, which is saved at once.
        if (subjectList.isNullOrEmpty()){
            subjectList = SubjectEntry.initSubjectEntryList(resources)
            helper.saveJson(context!!, subjectList)
        }
        // A separate list is needed because replaceSubjects and onBackPressed clear this one;
        // clearing subjectList itself would lose the root entries.
        currentSubjectList = subjectList?.toMutableList()
        // The first callback receives a tapped card's index. The second receives an array of index
        // and new done status.
        adapter = SubjectCardRecyclerViewAdapter(currentSubjectList!!, {i: Any -> replaceSubjects(i) }, {a: Any -> saveSubjectsDone(a as Array<Any>) })
        view.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter

        val listSpacing = resources.getDimensionPixelSize(R.dimen.subject_grid_spacing)
        val listSpacingSmall = resources.getDimensionPixelSize(R.dimen.subject_grid_spacing_small)
        view.findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(SubjectGridItemDecoration(listSpacing, listSpacingSmall))

        return view

    }

    /**
     * Replace current list of subject by sub-subjects of selected subject.
     *
     * @param index Index of selected subject to show subsequent sub-subjects
     */
    private fun replaceSubjects(index: Any) {
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.itemAnimator = slidingAnimator

        // Entries without nestedEntry leave the list, the scroll position and levels unchanged.
        var subSubjectList = currentSubjectList?.toMutableList()?.get(Integer.parseInt(index.toString()))?.nestedEntry
        subSubjectList?.let {
            val size = currentSubjectList!!.size
            currentSubjectList?.clear()
            // The removal is announced before the new entries are inserted, so the itemAnimator
            // runs both the removal and the insertion.
            adapter!!.notifyItemRangeRemoved(0, size)
            currentSubjectList?.addAll(subSubjectList)
            adapter!!.notifyItemRangeInserted(0, subSubjectList.size)
            // Scrolls to the top after 250 ms, once the insertion has started.
            view!!.findViewById<RecyclerView>(R.id.recycler_view).postDelayed({view!!.findViewById<NestedScrollView>(R.id.subject_grid).scrollTo(0,0)}, 250)


            levels.add(index as Int)
        }
    }

    /**
     * Callback to save a subject status after his state has been changed.
     * Save the state in android shared preferences.
     *
     * @param values Values of the item which send by the item's adapter (index in subject list, new status)
     **/
    private fun saveSubjectsDone(values: Array<Any>) {

        val index = values[0]
        val status = (values[1] as Boolean)

        // Walks from the root along levels, changing each ancestor's totalChildrenDone by one,
        // then sets done on the item at index in the deepest list. For example, levels [2, 0],
        // index 3 and status true add 1 to root[2] and to root[2].nestedEntry[0], then mark that
        // entry's nestedEntry[3] as done.
        var subjectList = this@SubjectGridFragment.subjectList
        for (i in this@SubjectGridFragment.levels) {
            if (status) {
                subjectList?.get(i)?.totalChildrenDone = subjectList?.get(i)?.totalChildrenDone!!+1
            }
            else {
                subjectList?.get(i)?.totalChildrenDone = subjectList?.get(i)?.totalChildrenDone!!-1
            }
            subjectList = subjectList!![i].nestedEntry
        }
        subjectList?.get(index as Int)?.done = status
        // The whole root tree is saved, not just the changed entry.
        SharedPreferencesHelper().saveJson(context!!, this@SubjectGridFragment.subjectList)

    }

    override fun onBackPressed(): Boolean {
        // Ends any backward animation still running before the list is swapped again.
        slidingAnimatorBack.endAnimations()

        if (this@SubjectGridFragment.levels.size > 0) {
            // Set only when going from two levels to one. It holds the index of the card the user
            // entered, so the view can scroll back to it.
            var selectedStep = 0
            when (this@SubjectGridFragment.levels.size) {
                1 -> levels = arrayListOf()
                2 -> {
                    selectedStep = levels[1]
                    levels.removeAt(levels.size-1)
                }
                else -> this@SubjectGridFragment.levels.removeAt(levels.size-1)
            }
            // Rebuilds the target level by following the shortened levels path from the root.
            var subSubjectList = subjectList?.toMutableList()
            for (i in this@SubjectGridFragment.levels) {
                subSubjectList = subSubjectList?.get(i)?.nestedEntry
            }
            // recreate list
            val recyclerView = view!!.findViewById<RecyclerView>(R.id.recycler_view)
            recyclerView.itemAnimator = slidingAnimatorBack

            val size = currentSubjectList!!.size
            currentSubjectList?.clear()
            adapter!!.notifyItemRangeRemoved(0, size)
            currentSubjectList?.addAll(subSubjectList!!)
            adapter!!.notifyItemRangeInserted(0, subSubjectList!!.size)
            // This case means the shown level is one below the root. After 400 ms the scroll view
            // moves to the previously entered card: the RecyclerView's top plus that child's
            // offset, minus 25 pixels.
            if (this@SubjectGridFragment.levels.size == 1) {
                view!!.findViewById<RecyclerView>(R.id.recycler_view).postDelayed({
                    val y = view!!.findViewById<RecyclerView>(R.id.recycler_view).y + view!!.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(selectedStep).y
                    view!!.findViewById<NestedScrollView>(R.id.subject_grid).smoothScrollTo(0, y.toInt()-25)}, 400)
            }
            else {
                // Blocks the calling thread for 200 ms, then jumps to the top.
                Thread.sleep(200)
                view!!.findViewById<NestedScrollView>(R.id.subject_grid).scrollTo(0,0)}

            // Returns false after moving up one level and true when already at the root.
            return false
        }

        return true
    }

    private fun dpToPx(dp: Int): Int {
        // Scales by the screen's horizontal dpi over 160. For example, 20 dp at an xdpi of 320
        // gives 40 px.
        return Math.round(dp * (context!!.resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT))
    }

    internal fun resetProgress() {
        // Discards all stored progress and the navigation path, then saves and shows the root
        // list.
        subjectList = SubjectEntry.initSubjectEntryList(resources)
        levels = arrayListOf()
        SharedPreferencesHelper().saveJson(context!!, subjectList)
        var subjectListMutable = subjectList?.toMutableList()
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.recycler_view)
        // Uses a new SlidingAnimatorBack instance rather than the slidingAnimatorBack field.
        recyclerView.itemAnimator = SlidingAnimatorBack()
        val size = currentSubjectList!!.size
        currentSubjectList?.clear()
        adapter!!.notifyItemRangeRemoved(0, size)
        currentSubjectList?.addAll(subjectListMutable!!)
        adapter!!.notifyItemRangeInserted(0, subjectListMutable!!.size)
    }

    private fun menuIconWithText(r: Drawable, title: String): CharSequence {

        // ImageSpan sizes the icon from these bounds, so they are set to the drawable's own size.
        r.setBounds(0, 0, r.intrinsicWidth, r.intrinsicHeight)
        // The ImageSpan replaces the first of the four leading spaces, leaving three spaces
        // between the icon and the title.
        val sb = SpannableString("    $title")
        val imageSpan = ImageSpan(r, ImageSpan.ALIGN_BASELINE)
        sb.setSpan(CenterVerticalSpan(), 0, sb.length, 0)
        sb.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return sb
    }

}
