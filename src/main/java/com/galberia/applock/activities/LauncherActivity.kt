package com.galberia.applock.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/** The launcher entry: opens MainActivity with the extras it was started with. */
class LauncherActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copies the launch extras on. finish removes this screen from the back stack.
        startActivity(Intent(this, MainActivity::class.java).putExtras(intent))
        finish()
    }
}
