// Stand-in for the colour-picker library's slider base (see ColorWheelView): a horizontal track
// whose thumb position is the value, from 0 at the left to 1 at the right.
package app.picker.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import app.picker.ColorWheelView;

public abstract class Slider extends View {
    public Paint trackPaint = new Paint();
    public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint clearPaint = new Paint();
    public ColorWheelView wheel;
    protected int color = Color.WHITE;
    protected float value = 1f;
    private boolean showBorder;

    protected Slider(Context context) {
        super(context);
    }

    public void setColor(int color) {
        this.color = color;
        this.value = valueOf(color);
        invalidate();
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    protected abstract int trackColor(float position, int color);

    protected abstract float valueOf(int color);

    protected abstract void onValueChanged(float value);

    @Override
    protected void onDraw(Canvas canvas) {
        int width = Math.max(1, getWidth());
        for (int x = 0; x < width; x++) {
            trackPaint.setColor(trackColor(x / (float) width, color));
            canvas.drawRect(x, getHeight() / 3f, x + 1, getHeight() * 2 / 3f, trackPaint);
        }
        if (showBorder) {
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(Color.DKGRAY);
            canvas.drawRect(0, getHeight() / 3f, width, getHeight() * 2 / 3f, borderPaint);
        }
        float x = value * width;
        canvas.drawRect(x - 2, 0, x + 2, getHeight(), borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        value = Math.max(0f, Math.min(1f, event.getX() / Math.max(1, getWidth())));
        onValueChanged(value);
        invalidate();
        return true;
    }
}
