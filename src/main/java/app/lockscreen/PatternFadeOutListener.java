/*
 * Middle step of switching from pattern to PIN, attached by the mode button to patternView's
 * fade-out. Only when that fade ends is the pattern hidden and the PIN pad's fade-in started, so
 * the two inputs never animate at the same time. INVISIBLE keeps the pattern's layout space.
 */
package app.lockscreen;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.galberia.applock.R;

/**
 * PatternFadeOutListener - Handles pattern fade out animation
 */
public final class PatternFadeOutListener implements Animation.AnimationListener {
    public final LockScreenView lockView;

    public PatternFadeOutListener(LockScreenView lockView) {
        this.lockView = lockView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only when the pattern has faded out:
        lockView.patternView.setVisibility(View.INVISIBLE);
        // Fade in the PIN view
        Animation in = AnimationUtils.loadAnimation(lockView.context, R.anim.fade_in);
        // PinFadeInListener makes pinView visible as its fade begins and clears the PIN field when
        // it ends.
        in.setAnimationListener(new PinFadeInListener(lockView));
        lockView.pinView.startAnimation(in);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
