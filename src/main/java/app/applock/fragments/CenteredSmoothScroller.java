/*
 * RecyclerView smooth scroller with a fixed speed that ignores screen density: the returned 5.0
 * means 5 ms per pixel, so 200 px takes about one second.
 */
package app.applock.fragments;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

public final class CenteredSmoothScroller extends LinearSmoothScroller {
    @Override
    public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return 5.0f;
    }

    public CenteredSmoothScroller(Context context) {
        super(context);
    }
}
