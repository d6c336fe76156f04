/*
 * Adds run in two steps: animateAdd shifts each new card one full width to the side and queues it,
 * then runPendingAnimations starts all queued slides together. The two holder lists are the only
 * state, and isRunning is read from them, so every add must leave them before the animator reports
 * itself finished. Removals, moves and changes are reported finished on the spot, and endAnimation
 * or endAnimations snap any slide to its end.
 */
package com.obveria.webdeveloperroadmap

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

/**
 * Slides the cards added to the list in from the right (side 1) or the left (side -1); removals,
 * moves and changes finish at once.
 */
open class SlidingAnimator(private val side: Int = 1) : SimpleItemAnimator() {
    /**
     * Holders queued by animateAdd that have not yet started to slide.
     */
    private val pendingAdds = ArrayList<RecyclerView.ViewHolder>()
    /**
     * Holders whose slide has started; the end listener or endAnimation takes them out.
     */
    private val runningAdds = ArrayList<RecyclerView.ViewHolder>()

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        // A full width off to the side: width 1080 and side -1 put the card at translationX -1080.
        holder.itemView.translationX = side * holder.itemView.width.toFloat()
        pendingAdds.add(holder)
        // True asks RecyclerView to call runPendingAnimations later.
        return true
    }

    override fun runPendingAnimations() {
        for (holder in pendingAdds) {
            runningAdds.add(holder)
            val animation = holder.itemView.animate()
            animation.translationX(0f).setDuration(addDuration).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animator: Animator) {
                    // A view keeps reusing one property animator, so the listener is dropped to
                    // stop it firing for that view's later animations.
                    animation.setListener(null)
                    holder.itemView.translationX = 0f
                    runningAdds.remove(holder)
                    dispatchAddFinished(holder)
                    // Only the last slide to end reports the whole batch finished.
                    if (!isRunning) dispatchAnimationsFinished()
                }
            }).start()
        }
        // Every queued holder is now in runningAdds.
        pendingAdds.clear()
    }

    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        dispatchRemoveFinished(holder)
        // Already finished here, so there is nothing to run later.
        return false
    }

    override fun animateMove(holder: RecyclerView.ViewHolder, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
        dispatchMoveFinished(holder)
        return false
    }

    override fun animateChange(oldHolder: RecyclerView.ViewHolder, newHolder: RecyclerView.ViewHolder?, fromLeft: Int, fromTop: Int, toLeft: Int, toTop: Int): Boolean {
        dispatchChangeFinished(oldHolder, true)
        // The new holder is reported on its own only when it is a different view.
        if (newHolder != null && newHolder != oldHolder) dispatchChangeFinished(newHolder, false)
        return false
    }

    override fun endAnimation(item: RecyclerView.ViewHolder) {
        item.itemView.animate().cancel()
        // A holder is reported finished only while it is still listed, so it is not reported
        // twice.
        if (runningAdds.remove(item) || pendingAdds.remove(item)) {
            item.itemView.translationX = 0f
            dispatchAddFinished(item)
        }
    }

    override fun endAnimations() {
        // A copy, because endAnimation removes holders from both lists during the loop.
        for (holder in ArrayList(runningAdds + pendingAdds)) endAnimation(holder)
        dispatchAnimationsFinished()
    }

    override fun isRunning(): Boolean = pendingAdds.isNotEmpty() || runningAdds.isNotEmpty()
}
