package com.galberia.applock.activities

import android.app.Activity
import android.os.Bundle
import android.widget.FrameLayout
import app.listeners.HideKeyboardTouchListener

/** The intro screen; a touch outside a field hides the keyboard. */
class IntroActivity2 : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The empty root fills the window, so every touch reaches the listener.
        setContentView(FrameLayout(this).apply { setOnTouchListener(HideKeyboardTouchListener(this@IntroActivity2)) })
    }
}
