/*
 * Middle step of switching from PIN to pattern, attached by the mode button to pinView's fade-out.
 * Only when that fade ends is the PIN pad hidden and the pattern's fade-in started, so the two
 * inputs never animate at the same time. INVISIBLE keeps the pad's layout space.
 */
package app.lockscreen;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.galberia.applock.R;

/**
 * PinFadeOutListener - Handles pin fade out animation
 */
public final class PinFadeOutListener implements Animation.AnimationListener {
    public final LockScreenView lockView;

    public PinFadeOutListener(LockScreenView lockView) {
        this.lockView = lockView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only when the PIN has faded out:
        lockView.pinView.setVisibility(View.INVISIBLE);
        // Fade in the pattern view
        Animation in = AnimationUtils.loadAnimation(lockView.context, R.anim.fade_in);
        // PatternFadeInListener makes patternView visible as its fade begins.
        in.setAnimationListener(new PatternFadeInListener(lockView));
        lockView.patternView.startAnimation(in);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
