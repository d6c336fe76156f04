/*
 * Checks countChildrenMarkableForSubject: a bare SubjectEntry counts 1 and a parent the sum of its
 * children, here 1 + 1 + 3 = 5, with each parent's totalChildren set to its count.
 */
package com.obveria.webdeveloperroadmap

import org.junit.Assert.assertEquals
import org.junit.Test

class SubjectEntryKtTest {
    private fun parent(vararg children: SubjectEntry) = SubjectEntry(nestedEntry = arrayListOf(*children))

    @Test
    fun leafCountsOneAndParentTheSumOfItsChildren() {
        assertEquals(1, countChildrenMarkableForSubject(SubjectEntry()))

        val subject = parent(SubjectEntry(), SubjectEntry(), parent(SubjectEntry(), SubjectEntry(), SubjectEntry()))
        assertEquals(5, countChildrenMarkableForSubject(subject))
        assertEquals(5, subject.totalChildren)
        assertEquals(3, subject.nestedEntry!![2].totalChildren)
    }
}
