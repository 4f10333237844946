/*
 * Handles the cycle boundaries of the drawable's repeating animator. On each repeat it settles the
 * finished cycle, stores it as the next cycle's starting point and steps the palette. It ends a
 * pending shrink pass by restarting with full-length cycles.
 */
package app.progress;

import android.animation.Animator;

public final class RingAnimatorListener implements Animator.AnimatorListener {
    public final CircularProgressDrawable drawable;

    public final CircularProgressDrawable.Ring ring;

    public RingAnimatorListener(final CircularProgressDrawable drawable, final CircularProgressDrawable.Ring ring) {
        this.drawable = drawable;
        this.ring = ring;
    }

    @Override
    public final void onAnimationCancel(final Animator animator) {
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(final Animator animator) {
        final CircularProgressDrawable drawable = this.drawable;
        final CircularProgressDrawable.Ring ring = this.ring;
        drawable.updateRing(1.0f, ring, true);
        // Must follow the lastFrame update so that the previous fields hold the cycle's exact end
        // state.
        ring.previousStartTrim = ring.startTrim;
        ring.previousEndTrim = ring.endTrim;
        ring.previousRotation = ring.rotation;
        final int nextIndex = ring.colorIndex + 1;
        final int[] colors = ring.colors;
        ring.setColorIndex(nextIndex % colors.length);
        if (drawable.restartPending) {
            drawable.restartPending = false;
            // Restarting fires onAnimationStart, which zeroes rotationCount for the new run.
            animator.cancel();
            animator.setDuration(1332L);
            animator.start();
            if (ring.arrowEnabled) {
                ring.arrowEnabled = false;
                return;
            }
        } else {
            // Counts a normal cycle so the drawable's rotation keeps advancing.
            drawable.rotationCount += 1.0f;
        }
    }

    @Override
    public final void onAnimationStart(final Animator animator) {
        drawable.rotationCount = 0.0f;
    }
}
