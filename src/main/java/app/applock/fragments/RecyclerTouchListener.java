package app.applock.fragments;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that lets a finger press halt the automatic scroll of the guide list in
 * SettingsFragment2.
 */
public final class RecyclerTouchListener implements View.OnTouchListener {

    public final SettingsFragment2 fragment;

    public RecyclerTouchListener(SettingsFragment2 settingsFragment2) {
        this.fragment = settingsFragment2;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Action 0 is ACTION_DOWN; returning true consumes it, while every other action returns
        // false and reaches the list's own handling.
        if (motionEvent.getAction() != 0) {
            return false;
        }
        // a touch down stops the automatic scrolling
        this.fragment.recyclerView.stopScroll();
        return true;
    }
}
