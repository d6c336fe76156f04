package com.obveria.webdeveloperroadmap

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

/**
 * The start: shows SubjectGridFragment, which gets the first say on back.
 */
class MainActivity : AppCompatActivity() {
    /**
     * Returns true when the activity should do its usual back, false when the fragment handled it.
     */
    interface IOnBackPressed {
        fun onBackPressed(): Boolean
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, SubjectGridFragment()).commit()
        }
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container) as? IOnBackPressed
        if (fragment?.onBackPressed() != false) {
            super.onBackPressed()
        }
    }
}
