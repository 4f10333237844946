/*
 * Fades the alpha of the layout's CircularProgressDrawable from startAlpha to endAlpha while a
 * view Animation runs, writing a linear blend on every frame.
 */
package app.progress;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class AlphaFadeAnimation extends Animation {
    public final SwipeRefreshLayout layout;

    public final int startAlpha;

    public final int endAlpha;

    public AlphaFadeAnimation(final SwipeRefreshLayout layout, final int startAlpha, final int endAlpha) {
        this.layout = layout;
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
    }

    @Override
    public final void applyTransformation(final float interpolatedTime, final Transformation transformation) {
        final SwipeRefreshLayout swipeRefreshLayout = layout;
        final CircularProgressDrawable progressDrawable = swipeRefreshLayout.D;
        final int startAlpha = this.startAlpha;
        // The blend is truncated to int: startAlpha 76 and endAlpha 255 at interpolatedTime 0.5
        // give 76 + 89.5 = 165.5, which is set as 165.
        progressDrawable.setAlpha((int) (startAlpha + (endAlpha - startAlpha) * interpolatedTime));
    }
}
