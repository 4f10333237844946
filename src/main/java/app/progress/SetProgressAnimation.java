/*
 * Runs the layout's animation progress forward, passing interpolatedTime straight to
 * setAnimationProgress on each frame, from 0 at the start to 1 at the end.
 */
package app.progress;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SetProgressAnimation extends Animation {
    public final SwipeRefreshLayout layout;

    public SetProgressAnimation(final SwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void applyTransformation(final float interpolatedTime, final Transformation transformation) {
        final SwipeRefreshLayout swipeRefreshLayout = layout;
        swipeRefreshLayout.setAnimationProgress(interpolatedTime);
    }
}
