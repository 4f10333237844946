/*
 * Runs the layout's animation progress backward: each frame passes 1 - interpolatedTime to
 * setAnimationProgress, so time 0.25 sets 0.75 and the run ends at 0.
 */
package app.progress;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class ReverseProgressAnimation extends Animation {
    public final SwipeRefreshLayout layout;

    public ReverseProgressAnimation(final SwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void applyTransformation(final float interpolatedTime, final Transformation transformation) {
        final SwipeRefreshLayout swipeRefreshLayout = layout;
        swipeRefreshLayout.setAnimationProgress(1.0f - interpolatedTime);
    }
}
