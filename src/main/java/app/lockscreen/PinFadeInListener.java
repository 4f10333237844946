package app.lockscreen;

import android.view.View;
import android.view.animation.Animation;

/**
 * PinFadeInListener - Handles pin fade in animation
 */
public final class PinFadeInListener implements Animation.AnimationListener {
    public final LockScreenView lockView;

    public PinFadeInListener(LockScreenView lockView) {
        this.lockView = lockView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Make the PinView visible again when it starts fading in
        lockView.pinView.setVisibility(View.VISIBLE);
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
