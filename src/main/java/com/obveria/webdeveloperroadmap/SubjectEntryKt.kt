@file:JvmName("SubjectEntryKt")

package com.obveria.webdeveloperroadmap

/**
 * Counts leaves. A leaf counts as 1, and a parent is the sum of its children: two leaves plus a
 * child with three leaves gives 5.
 */
fun countChildrenMarkableForSubject(subject: SubjectEntry): Int {
    // The subject itself is markable, so we start counting from 1
    var totalChildrenMarkable = 1

    // Check if the subject has nested child entries
    if (!subject.nestedEntry.isNullOrEmpty()) {
        // A parent does not count itself, only its markable descendants.
        totalChildrenMarkable = 0

        // Recursively count markable children for all nested subjects
        for (childSubject in subject.nestedEntry!!) {
            totalChildrenMarkable += countChildrenMarkableForSubject(childSubject)
        }

        // Store the total count of markable children in the current subject
        subject.totalChildren = totalChildrenMarkable
    }

    // Return the total count of markable children for this subject
    return totalChildrenMarkable
}
