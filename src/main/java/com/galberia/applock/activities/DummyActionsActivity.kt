/*
 * Starts AppLockLiteService as a foreground service, tagged with this activity as its starter, and
 * then finishes, but only when launched with the service extra. Without that extra it sets no
 * content and stays open.
 */
package com.galberia.applock.activities

import androidx.core.content.ContextCompat

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.galberia.applock.services.AppLockLiteService

class DummyActionsActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.hasExtra("extra_launch_applock_lite_service")) {
            val serviceIntent = Intent(applicationContext, AppLockLiteService::class.java)
            serviceIntent.putExtra("started_by", "DummyActionsActivity")
            ContextCompat.startForegroundService(applicationContext, serviceIntent)
            finish()
        }
    }

    companion object {
        const val DEFAULT_CODE = 0
    }

}
