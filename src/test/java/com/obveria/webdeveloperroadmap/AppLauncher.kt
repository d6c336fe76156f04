package com.obveria.webdeveloperroadmap

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

import java.io.File
import java.time.Duration

/**
 * The app's start (`mvn test -Dtest=AppLauncher`, see the README): starts MainActivity in
 * Robolectric, prints the cards of the first screen and saves the window as target/app.png.
 * Its name keeps it out of Surefire's default test pattern.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val recyclerView = activity.findViewById<RecyclerView>(R.id.recycler_view)
        for (i in 0 until recyclerView.childCount) {
            val card = recyclerView.getChildAt(i)
            val done = card.findViewById<Switch>(R.id.switchDone)
            val state = if (done.visibility == View.VISIBLE) "switch " + (if (done.isChecked) "on" else "off") else card.findViewById<TextView>(R.id.txtTotalChildren).text
            println(card.findViewById<TextView>(R.id.txtName).text.toString() + ": " + state)
        }

        val window = activity.window.decorView
        val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(bitmap))
        File("target/app.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved the window as target/app.png")
    }
}
