/*
 * Draws a rotating progress arc, optionally tipped by an arrow, and animates it with one endlessly
 * repeating ValueAnimator. Arc state lives in a Ring: trims and rotation as fractions of a turn,
 * sizes, and the painted color. updateRing turns a time from 0 to 1 into that state and draw
 * renders it. On each repeat, RingAnimatorListener copies the finished state into the previous
 * fields so the next cycle continues from it. restartPending, which that listener also reads and
 * clears, selects a shrink pass before full cycles begin.
 */
package app.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.animation.LinearInterpolator;

import util.MathHelper;

public final class CircularProgressDrawable extends Drawable implements Animatable {
    public static final f0.b_2 TIMING_INTERPOLATOR = new f0.b_2();
    public static final LinearInterpolator INTERPOLATOR = new LinearInterpolator();
    /**
     * A single opaque black; with one entry, the blend in interpolateColor starts and ends on the
     * same color.
     */
    public static final int[] COLORS = {Color.BLACK};
    public final Ring ring;
    public final Resources resources;
    public final ValueAnimator animator;
    /**
     * Rotation of the whole drawable in degrees, applied about the bounds center in draw.
     */
    public float rotation;
    /**
     * Full cycles completed since the animator last started; RingAnimatorListener zeroes it on
     * start and adds one on each normal repeat.
     */
    public float rotationCount;
    /**
     * While true, updateRing runs the shrink pass; the next repeat clears it and restarts the
     * animator with full-length cycles.
     */
    public boolean restartPending;

    public static final class Ring {
        public final RectF arcBounds = new RectF();
        public final Paint strokePaint = new Paint();
        public final Paint arrowPaint = new Paint();
        public final Paint circlePaint = new Paint();
        public int[] colors;
        public float startTrim = 0.0f;

        public float endTrim = 0.0f;

        public float rotation = 0.0f;

        public float strokeWidth = 5.0f;

        public float arrowScale = 1.0f;

        public int alpha = 255;

        public int colorIndex;

        public int currentColor;

        public float previousStartTrim;

        public float previousEndTrim;

        public float previousRotation;

        /**
         * When set, draw adds an arrowhead at the arc's end; stop and the shrink restart both
         * clear it.
         */
        public boolean arrowEnabled;

        public Path arrowPath;

        public int arrowWidth;

        public int arrowHeight;

        public float centerRadius;

        /**
         * Also resets currentColor from the palette, so the index must lie within colors.
         */
        public final void setColorIndex(final int colorIndex) {
            this.colorIndex = colorIndex;
            currentColor = colors[colorIndex];
        }

        public Ring() {
            strokePaint.setStrokeCap(Paint.Cap.SQUARE);
            strokePaint.setAntiAlias(true);
            strokePaint.setStyle(Paint.Style.STROKE);
            arrowPaint.setStyle(Paint.Style.FILL);
            arrowPaint.setAntiAlias(true);
            circlePaint.setColor(0);
        }
    }

    public CircularProgressDrawable(final Context context) {
        resources = context.getResources();
        CircularProgressDrawable.Ring ring;
        ring = new CircularProgressDrawable.Ring();
        this.ring = ring;
        ring.colors = CircularProgressDrawable.COLORS;
        ring.setColorIndex(0);
        CircularProgressDrawable.Ring ring2;
        ring2 = this.ring;
        float strokeWidth;
        strokeWidth = 2.5f;
        ring2.strokeWidth = 2.5f;
        ring2.strokePaint.setStrokeWidth(strokeWidth);
        this.invalidateSelf();
        ValueAnimator valueAnimator;
        valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.addUpdateListener(new ApplyColorListener(CircularProgressDrawable.this, this.ring));
        // -1 is ValueAnimator.INFINITE and 1 is RESTART, so each cycle replays 0 to 1 and fires
        // onAnimationRepeat for the cycle hand-off.
        valueAnimator.setRepeatCount(-1);
        valueAnimator.setRepeatMode(1);
        valueAnimator.setInterpolator(CircularProgressDrawable.INTERPOLATOR);
        valueAnimator.addListener(new RingAnimatorListener(CircularProgressDrawable.this, this.ring));
        this.animator = valueAnimator;
    }

    /**
     * Keeps the base color for the first three quarters of a cycle, then blends each ARGB channel
     * linearly toward the next palette color, wrapping to index 0 after the last.
     */
    public static void interpolateColor(final float interpolatedTime, final CircularProgressDrawable.Ring ring) {
        if (interpolatedTime > 0.75f) {
            // At interpolatedTime 0.875 the fraction is 0.5, so a channel going from 0 to 255
            // becomes 0 + (int) 127.5 = 127.
            final float fraction = (interpolatedTime - 0.75f) / 0.25f;
            final int[] colors = ring.colors;
            final int colorIndex = ring.colorIndex;
            final int startColor = colors[colorIndex];
            final int endColor = colors[(colorIndex + 1) % colors.length];
            final int startA = startColor >> 24 & 0xFF;
            final int startR = startColor >> 16 & 0xFF;
            final int startG = startColor >> 8 & 0xFF;
            final int startB = startColor & 0xFF;
            ring.currentColor = (startA + (int) (((endColor >> 24 & 0xFF) - startA) * fraction))
                    << 24
                    | (startR + (int) (((endColor >> 16 & 0xFF) - startR) * fraction))
                    << 16
                    | (startG + (int) (((endColor >> 8 & 0xFF) - startG) * fraction))
                    << 8
                    | (startB + (int) (fraction * ((endColor & 0xFF) - startB)));
            return;
        }
        final CircularProgressDrawable.Ring ring2 = ring;
        ring2.currentColor = ring2.colors[ring2.colorIndex];
    }

    public final void updateRing(final float interpolatedTime, final CircularProgressDrawable.Ring ring, final boolean lastFrame) {
        if (restartPending) {
            interpolateColor(interpolatedTime, ring);
            final float previousRotation = ring.previousRotation;
            // Shrink pass: the end trim is held while MathHelper.interpolate moves the rotation
            // using targetRotation, which for previousRotation 0.5 is floor(0.625) + 1 = 1.0.
            final float targetRotation = (float) (Math.floor(previousRotation / 0.8f) + 1.0);
            final float previousStartTrim = ring.previousStartTrim;
            final float previousEndTrim = ring.previousEndTrim;
            // previousStartTrim 0.2 and previousEndTrim 0.6 at time 0.5 give 0.2 + 0.39 * 0.5 =
            // 0.395, and the start stops 0.01 short of the end at time 1.
            ring.startTrim = previousStartTrim + ((previousEndTrim - 0.01f - previousStartTrim) * interpolatedTime);
            ring.endTrim = previousEndTrim;
            ring.rotation = MathHelper.interpolate(targetRotation, previousRotation, interpolatedTime, previousRotation);
        } else if (interpolatedTime != 1.0f || lastFrame) {
            final float previousRotation2 = ring.previousRotation;
            float startTrim2;
            float endTrim2;
            // First half: the start holds while the end grows from previousStartTrim by 0.01 plus
            // 0.79 times the timing curve. Second half: the end holds at previousStartTrim + 0.79
            // and the start catches up.
            if (interpolatedTime < 0.5f) {
                final float previousStartTrim2 = ring.previousStartTrim;
                startTrim2 = previousStartTrim2;
                endTrim2 = CircularProgressDrawable.TIMING_INTERPOLATOR.getInterpolation(interpolatedTime / 0.5f) * 0.79f + 0.01f + previousStartTrim2;
            } else {
                endTrim2 = ring.previousStartTrim + 0.79f;
                f0.d_2 timingInterpolator = CircularProgressDrawable.TIMING_INTERPOLATOR;
                startTrim2 = endTrim2 - ((1.0f - timingInterpolator.getInterpolation((interpolatedTime - 0.5f) / 0.5f)) * 0.79f + 0.01f);
            }
            // The ring rotation gains about 0.21 of a turn per cycle while the whole drawable
            // turns 216 degrees per cycle; rotationCount 2 at time 0.5 gives 2.5 * 216 = 540
            // degrees.
            final float newRotation = 0.20999998f * interpolatedTime + previousRotation2;
            final float groupRotation = (interpolatedTime + rotationCount) * 216.0f;
            ring.startTrim = startTrim2;
            ring.endTrim = endTrim2;
            ring.rotation = newRotation;
            rotation = groupRotation;
        }
    }

    /**
     * Sizes arrive in dp and are stored in pixels by multiplying by the density; at density 2 a
     * stroke of 3 becomes 6 px, and arrow sizes are truncated to int.
     */
    public final void setDimensions(final float centerRadius, final float strokeWidth, final float arrowWidth, final float arrowHeight) {
        final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        final float density = displayMetrics.density;
        final float scaledStrokeWidth = strokeWidth * density;
        final CircularProgressDrawable.Ring ring = this.ring;
        ring.strokeWidth = scaledStrokeWidth;
        ring.strokePaint.setStrokeWidth(scaledStrokeWidth);
        ring.centerRadius = density * centerRadius;
        ring.setColorIndex(0);
        ring.arrowWidth = (int) (arrowWidth * density);
        ring.arrowHeight = (int) (density * arrowHeight);
    }

    public final void setSize(final int size) {
        // 0 selects the larger set of dimensions; any other value selects the smaller one.
        if (size == 0) {
            this.setDimensions(11.0f, 3.0f, 12.0f, 6.0f);
        } else {
            this.setDimensions(7.5f, 2.5f, 10.0f, 5.0f);
        }
        this.invalidateSelf();
    }

    @Override
    public final void draw(final Canvas canvas) {
        final Rect bounds = getBounds();
        canvas.save();
        canvas.rotate(rotation, bounds.exactCenterX(), bounds.exactCenterY());
        final CircularProgressDrawable.Ring ring = this.ring;
        final RectF arcBounds = ring.arcBounds;
        float configuredRadius = ring.centerRadius;
        float centerRadius = configuredRadius + ring.strokeWidth / 2.0f;
        // With no configured radius, the arc fits inside the smaller side of the bounds, leaving
        // room for half the arrow width or half the stroke, whichever is larger; bounds 100 x 80
        // with arrowWidth 20, scale 1 and stroke 6 give 40 - max(10, 3) = 30.
        if (configuredRadius <= 0.0f) {
            final float halfSize = Math.min(bounds.width(), bounds.height()) / 2.0f;
            final float halfArrowWidth = ring.arrowWidth * ring.arrowScale / 2.0f;
            final float strokeWidth = ring.strokeWidth / 2.0f;
            centerRadius = halfSize - Math.max(halfArrowWidth, strokeWidth);
        }
        arcBounds.set(bounds.centerX() - centerRadius, bounds.centerY() - centerRadius, bounds.centerX() + centerRadius, bounds.centerY() + centerRadius);
        // With startTrim 0.1, endTrim 0.5 and rotation 0.25, startAngle is 126 degrees and
        // sweepAngle is 144 degrees.
        final float startAngle = (ring.startTrim + ring.rotation) * 360.0f;
        final float sweepAngle = (ring.endTrim + ring.rotation) * 360.0f - startAngle;
        final Paint strokePaint = ring.strokePaint;
        strokePaint.setColor(ring.currentColor);
        strokePaint.setAlpha(ring.alpha);
        final float inset = ring.strokeWidth / 2.0f;
        // The backing circle sits half a stroke inside the arc rectangle; undoing the inset gives
        // the arc the full rectangle.
        arcBounds.inset(inset, inset);
        canvas.drawCircle(arcBounds.centerX(), arcBounds.centerY(), arcBounds.width() / 2.0f, ring.circlePaint);
        arcBounds.inset(-inset, -inset);
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, strokePaint);
        if (ring.arrowEnabled) {
            final Path arrowPath = ring.arrowPath;
            if (arrowPath == null) {
                ring.arrowPath = new Path();
                ring.arrowPath.setFillType(Path.FillType.EVEN_ODD);
            } else {
                arrowPath.reset();
            }
            final float arrowRadius = Math.min(arcBounds.width(), arcBounds.height()) / 2.0f;
            final float arrowOffset = ring.arrowWidth * ring.arrowScale / 2.0f;
            // A triangle with base arrowWidth * arrowScale and its apex arrowHeight * arrowScale
            // below the base middle is moved onto the arc's rightmost point, half a stroke down,
            // and then rotated to the end of the sweep.
            ring.arrowPath.moveTo(0.0f, 0.0f);
            ring.arrowPath.lineTo(ring.arrowWidth * ring.arrowScale, 0.0f);
            final Path arrowPath2 = ring.arrowPath;
            final float arrowWidth = ring.arrowWidth;
            final float arrowScale = ring.arrowScale;
            arrowPath2.lineTo(arrowWidth * arrowScale / 2.0f, ring.arrowHeight * arrowScale);
            ring.arrowPath.offset(arcBounds.centerX() + arrowRadius - arrowOffset, arcBounds.centerY() + ring.strokeWidth / 2.0f);
            ring.arrowPath.close();
            final Paint arrowPaint = ring.arrowPaint;
            arrowPaint.setColor(ring.currentColor);
            arrowPaint.setAlpha(ring.alpha);
            canvas.save();
            canvas.rotate(startAngle + sweepAngle, arcBounds.centerX(), arcBounds.centerY());
            canvas.drawPath(ring.arrowPath, arrowPaint);
            canvas.restore();
        }
        canvas.restore();
    }

    @Override
    public final int getAlpha() {
        return ring.alpha;
    }

    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT.
        return -3;
    }

    @Override
    public final boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public final void setAlpha(final int alpha) {
        ring.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(final ColorFilter colorFilter) {
        // Only the arc stroke gets the filter; the arrow and circle paints do not.
        ring.strokePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public final void start() {
        animator.cancel();
        final CircularProgressDrawable.Ring ring = this.ring;
        ring.previousStartTrim = ring.startTrim;
        final float mEnd = ring.endTrim;
        ring.previousEndTrim = mEnd;
        ring.previousRotation = ring.rotation;
        // A visible arc is first shrunk over 666 ms, half of the 1332 ms full cycle; an empty arc
        // is reset to zero and starts full cycles directly.
        if (mEnd != ring.startTrim) {
            restartPending = true;
            animator.setDuration(666L);
            animator.start();
            return;
        }
        ring.setColorIndex(0);
        ring.previousStartTrim = 0.0f;
        ring.previousEndTrim = 0.0f;
        ring.previousRotation = 0.0f;
        ring.startTrim = 0.0f;
        ring.endTrim = 0.0f;
        ring.rotation = 0.0f;
        animator.setDuration(1332L);
        animator.start();
    }

    @Override
    public final void stop() {
        // Returns the Ring to its zero state with the arrow off, so a later start takes the
        // full-cycle branch because both trims are equal.
        animator.cancel();
        rotation = 0.0f;
        final CircularProgressDrawable.Ring ring = this.ring;
        if (ring.arrowEnabled) {
            ring.arrowEnabled = false;
        }
        ring.setColorIndex(0);
        ring.previousStartTrim = 0.0f;
        ring.previousEndTrim = 0.0f;
        ring.previousRotation = 0.0f;
        ring.startTrim = 0.0f;
        ring.endTrim = 0.0f;
        ring.rotation = 0.0f;
        invalidateSelf();
    }
}
