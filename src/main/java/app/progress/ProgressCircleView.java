/*
 * An ImageView that relays its own view-animation start and end events to an optional listener,
 * and recolors a shape background instead of replacing it.
 */
package app.progress;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.view.animation.Animation;
import android.widget.ImageView;

public final class ProgressCircleView extends ImageView {
    /**
     * May be null; when set, it receives the animation currently attached to this view.
     */
    public Animation.AnimationListener listener;

    public ProgressCircleView(Context context) {
        super(context);
    }

    @Override
    public final void onAnimationEnd() {
        super.onAnimationEnd();
        Animation.AnimationListener l = listener;
        if (l != null) {
            l.onAnimationEnd(getAnimation());
        }
    }

    @Override
    public final void onAnimationStart() {
        super.onAnimationStart();
        Animation.AnimationListener l = listener;
        if (l != null) {
            l.onAnimationStart(getAnimation());
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void setBackgroundColor(int color) {
        // Only a ShapeDrawable background is recolored through its paint; with any other
        // background the call does nothing, because super is not called.
        if (getBackground() instanceof ShapeDrawable) {
            ShapeDrawable shapeDrawable = (ShapeDrawable) getBackground();
            shapeDrawable.getPaint().setColor(color);
        }
    }
}
