/*
 * Final step of switching from PIN to pattern: PinFadeOutListener starts this fade-in on
 * patternView. The view is made visible as the fade begins, because the earlier switch left it
 * invisible. The PIN field is emptied when the fade ends, so no half-typed digits carry over.
 */
package app.lockscreen;

import android.view.View;
import android.view.animation.Animation;

/**
 * PatternFadeInListener - Handles pattern fade in animation
 */
public final class PatternFadeInListener implements Animation.AnimationListener {
    public final LockScreenView lockView;

    public PatternFadeInListener(LockScreenView lockView) {
        this.lockView = lockView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        lockView.patternView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clear pin input
        lockView.pinInput.setText("");
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
