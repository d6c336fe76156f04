/*
 * Each test drives the app as a user would: start builds MainActivity and lets the main looper
 * run, cards reads the list in adapter order, and tap and switch click a card or its switch. saved
 * reads what was stored through SharedPreferencesHelper, so checks cover both the screen and the
 * stored tree. chooseReset goes through the menu icon, the popup item and a dialog button, in that
 * order.
 */
package com.obveria.webdeveloperroadmap

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

import java.time.Duration

/**
 * The jobs as a user does them, through MainActivity as Robolectric starts it.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * The top-level subject names in order, matched against the screen and the stored list.
     */
    private val top = listOf("Internet basics", "HTML", "CSS", "JavaScript", "Version control with Git", "Deploy a portfolio site")
    /**
     * The children of HTML, index 1 in top.
     */
    private val htmlChildren = listOf("Semantic elements", "Forms", "Accessibility")

    /**
     * Runs up to one second of main-looper work, so slides and posted list updates finish before
     * the checks.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun start(): Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    private fun cards(activity: Activity): List<View> {
        val recyclerView = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // Child views need not follow adapter order, so sorting makes index 0 the first row.
        return (0 until recyclerView.childCount).map { recyclerView.getChildAt(it) }.sortedBy { recyclerView.getChildAdapterPosition(it) }
    }

    private fun names(activity: Activity) = cards(activity).map { it.findViewById<TextView>(R.id.txtName).text.toString() }

    private fun tap(activity: Activity, index: Int) {
        cards(activity)[index].performClick()
        // Idles so the list change from the click has landed.
        idle()
    }

    /**
     * Callers read saved() straight after this without idling.
     */
    private fun switch(activity: Activity, index: Int) = cards(activity)[index].findViewById<Switch>(R.id.switchDone).performClick()

    /** Rows that the adapter's insert and remove notices add up to, to hold against what it holds. */
    private fun noticedRows(activity: Activity): IntArray {
        val adapter = activity.findViewById<RecyclerView>(R.id.recycler_view).adapter!!
        // A one-element array lets the observer change the count in place. Starting from 6 rows, 6
        // removed and 3 inserted gives 3.
        val rows = intArrayOf(adapter.itemCount)
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { rows[0] += itemCount }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { rows[0] -= itemCount }
        })
        return rows
    }

    /**
     * Fails the test if nothing was stored.
     */
    private fun saved() = SharedPreferencesHelper().loadJson(RuntimeEnvironment.getApplication())!!

    private fun chooseReset(activity: Activity, button: Int) {
        activity.findViewById<View>(R.id.menu_icon).performClick()
        // Fires item 1 directly, without a tap on the popup.
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(1, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        idle()
    }

    @Test
    fun startShowsTopSubjectsFromResourceAndSavesThem() {
        val activity = start()
        assertEquals(top, names(activity))
        // Starting also stores the tree.
        assertEquals(top, saved().map { it.name })

        // With an empty stored list, the next start still shows the full top list.
        RuntimeEnvironment.getApplication().getSharedPreferences("subjects", Context.MODE_PRIVATE).edit().putString("json", "[]").commit()
        assertEquals(top, names(start()))
    }

    @Test
    fun parentCardShowsCountAndNextLevelLeafCardItsSwitch() {
        val cards = cards(start())
        // Done over total: Internet basics has three children, none done.
        assertEquals("0/3", cards[0].findViewById<TextView>(R.id.txtTotalChildren).text.toString())
        assertEquals(View.VISIBLE, cards[0].findViewById<ImageButton>(R.id.imgNextLevel).visibility)
        assertEquals(View.GONE, cards[0].findViewById<Switch>(R.id.switchDone).visibility)
        // Card 4, Version control with Git, is a leaf, so it shows a switch and no arrow.
        assertEquals(View.VISIBLE, cards[4].findViewById<Switch>(R.id.switchDone).visibility)
        assertEquals(View.GONE, cards[4].findViewById<ImageButton>(R.id.imgNextLevel).visibility)
    }

    @Test
    fun tappingParentOpensItsChildrenAndTappingLeafChangesNothing() {
        val activity = start()
        val rows = noticedRows(activity)
        tap(activity, 1)
        assertEquals(htmlChildren, names(activity))
        // The insert and remove notices add up to the 3 rows shown.
        assertEquals(3, rows[0])
        // Semantic elements is a leaf, so tapping it leaves the list as it is.
        tap(activity, 0)
        assertEquals(htmlChildren, names(activity))
    }

    @Test
    fun switchMarksLeafAndItsPathAndIsKeptAcrossRestart() {
        val activity = start()
        tap(activity, 1)
        // Opens Forms, the second child of HTML.
        tap(activity, 1)
        switch(activity, 0)
        val html = saved()[1]
        // The leaf's parent Forms and HTML each rise by one; Internet basics does not.
        assertEquals(listOf(1, 1, 0), listOf(html.totalChildrenDone, html.nestedEntry!![1].totalChildrenDone, saved()[0].totalChildrenDone))
        assertTrue(html.nestedEntry!![1].nestedEntry!![0].done)

        // Switching again takes both counts back to zero.
        switch(activity, 0)
        assertEquals(listOf(0, 0), saved()[1].let { listOf(it.totalChildrenDone, it.nestedEntry!![1].totalChildrenDone) })
        assertFalse(saved()[1].nestedEntry!![1].nestedEntry!![0].done)

        // Two backs return to the top; then all three children of Internet basics get marked.
        activity.onBackPressed()
        activity.onBackPressed()
        idle()
        tap(activity, 0)
        (0..2).forEach { switch(activity, it) }
        // A new activity reads the stored tree, and a fully done subject shows imgDone in place of
        // its count.
        val restarted = cards(start())[0]
        assertEquals(View.VISIBLE, restarted.findViewById<ImageButton>(R.id.imgDone).visibility)
        assertEquals(View.GONE, restarted.findViewById<TextView>(R.id.txtTotalChildren).visibility)
    }

    @Test
    fun backGoesUpOneLevelAndClosesTheAppAtTheTop() {
        val activity = start()
        // JavaScript, then Frameworks, then its first child.
        tap(activity, 3)
        tap(activity, 2)
        tap(activity, 0)
        val rows = noticedRows(activity)
        activity.onBackPressed()
        idle()
        assertEquals(listOf("Component frameworks", "Routing"), names(activity))
        // The notices add up to the 2 rows of the Frameworks level.
        assertEquals(2, rows[0])
        activity.onBackPressed()
        idle()
        assertEquals(listOf("Language basics", "DOM manipulation", "Frameworks"), names(activity))
        activity.onBackPressed()
        idle()
        assertEquals(top, names(activity))
        assertEquals(top.size, rows[0])
        assertFalse(activity.isFinishing)
        // At the top the fragment no longer takes back, so the activity finishes.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun menuButtonOpensResetItemAndDismissingKeepsTheScreen() {
        val activity = start()
        activity.findViewById<View>(R.id.menu_icon).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        assertTrue(shadowOf(popup).isShowing)
        assertEquals("Reset progress", popup.menu.getItem(0).title.toString().trim())
        popup.dismiss()
        idle()
        assertEquals(top, names(activity))
    }

    @Test
    fun resetAsksFirstThenRebuildsTheSubjectsAndShowsTheTopList() {
        val activity = start()
        tap(activity, 1)
        switch(activity, 0)
        // Cancelling keeps the screen and the stored mark.
        chooseReset(activity, AlertDialog.BUTTON_NEGATIVE)
        assertEquals(htmlChildren, names(activity))
        assertEquals(1, saved()[1].totalChildrenDone)

        // Confirming shows the top list, a toast and zeroed counts.
        chooseReset(activity, AlertDialog.BUTTON_POSITIVE)
        assertEquals(top, names(activity))
        assertEquals("Progress has been reset!", ShadowToast.getTextOfLatestToast())
        assertEquals(0, saved()[1].totalChildrenDone)
        assertFalse(saved()[1].nestedEntry!![0].done)
    }

    @Test
    fun afterResetInsideASubjectASwitchMarksOnlyItsOwnPath() {
        val activity = start()
        tap(activity, 1)
        // The reset happens while HTML is open; index 0 after it is Internet basics, so only that
        // path may be marked.
        chooseReset(activity, AlertDialog.BUTTON_POSITIVE)
        tap(activity, 0)
        switch(activity, 0)
        assertTrue(saved()[0].nestedEntry!![0].done)
        assertEquals(listOf(1, 0), saved().take(2).map { it.totalChildrenDone })
    }

    @Test
    fun saveTaskDoneLogsPositionAndState() {
        // An empty adapter with no-op callbacks; saveTaskDone logs the position and state under
        // the tag "test".
        SubjectCardRecyclerViewAdapter(listOf(), {}, {}).saveTaskDone(2, true)
        assertEquals(listOf("2", "true"), ShadowLog.getLogsForTag("test").map { it.msg })
    }
}
