package com.obveria.webdeveloperroadmap

import android.content.res.Resources

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.InputStream

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor that Gson can use.
 */
class SubjectEntry(
    var name: String? = null,
    var totalChildren: Int = 0,
    var totalChildrenDone: Int = 0,
    var done: Boolean = false,
    var nestedEntry: ArrayList<SubjectEntry>? = null
) {
    companion object {
        // Method that loads subjects from a JSON file
        fun initSubjectEntryList(resources: Resources): List<SubjectEntry> {
            // Open the raw resource file containing subject data
            val inputStream: InputStream = resources.openRawResource(R.raw.subjects)
            // Read the content of the file as a string
            val jsonString = inputStream.bufferedReader().use { it.readText() }

            // Type describing a list of SubjectEntry objects for Gson
            val listType = object : TypeToken<ArrayList<SubjectEntry>>() {}.type

            // Parse the JSON string into a list of SubjectEntry objects
            val allSubjects = Gson().fromJson<List<SubjectEntry>>(jsonString, listType)

            // Calculate and set the total number of markable children for each top-level subject
            for (subject in allSubjects) {
                // The return value is unused. Only subjects with nested entries get totalChildren
                // set, and totalChildrenDone is never computed here.
                countChildrenMarkableForSubject(subject)
            }

            return allSubjects
        }
    }
}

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
