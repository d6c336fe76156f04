package com.obveria.webdeveloperroadmap

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class SharedPreferencesHelper {
    /**
     * Saves the provided list of SubjectEntry objects to shared preferences as a JSON string.
     *
     * @param context The context to access shared preferences.
     * @param subjectList The list of SubjectEntry objects to save.
     */
    fun saveJson(context: Context, subjectList: List<SubjectEntry>?) {
        // Must use the same file name and key as loadJson, or saved progress will not be read
        // back.
        val sharedPreferences = context.getSharedPreferences("subjects", Context.MODE_PRIVATE)

        // Serialize the list to a JSON string
        val subjectListJSON = Gson().toJson(subjectList)

        // Save the JSON string to shared preferences
        sharedPreferences.edit().putString("json", subjectListJSON).apply()
    }

    /**
     * Loads a list of SubjectEntry objects from a JSON string stored in shared preferences.
     *
     * @param context The context to access shared preferences.
     * @return The list of SubjectEntry objects deserialized from the JSON string.
     */
    fun loadJson(context: Context): List<SubjectEntry>? {
        val sharedPreferences = context.getSharedPreferences("subjects", Context.MODE_PRIVATE)

        // Retrieve the JSON string from shared preferences
        val json = sharedPreferences.getString("json", "")

        // The anonymous TypeToken subclass keeps the ArrayList<SubjectEntry> type argument at
        // runtime, so Gson builds SubjectEntry objects rather than generic maps.
        val listType = object : TypeToken<ArrayList<SubjectEntry>>() {}.type

        // Deserialize the JSON string to a list
        return Gson().fromJson(json, listType)
    }
}
