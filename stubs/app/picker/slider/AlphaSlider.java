// Stand-in for the colour-picker library (see ColorWheelView): a track from transparent to the
// wheel's colour over a checker board; dragging the thumb sets the wheel's alpha.
package app.picker.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public final class AlphaSlider extends Slider {
    public Paint checkerPaint = new Paint();
    public Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AlphaSlider(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getHeight() / 2f;
        checkerPaint.setColor(Color.LTGRAY);
        for (int i = 0; i * cell < getWidth(); i++) {
            canvas.drawRect(i * cell, (i % 2) * cell, (i + 1) * cell, (i % 2 + 1) * cell, checkerPaint);
        }
        super.onDraw(canvas);
        thumbPaint.setColor(trackColor(value, color));
        canvas.drawCircle(value * getWidth(), getHeight() / 2f, cell / 2, thumbPaint);
    }

    @Override
    protected int trackColor(float position, int color) {
        return Color.argb(Math.round(position * 255), Color.red(color), Color.green(color), Color.blue(color));
    }

    @Override
    protected float valueOf(int color) {
        return Color.alpha(color) / 255f;
    }

    @Override
    protected void onValueChanged(float value) {
        if (wheel != null) {
            wheel.setAlphaValue(Math.round(value * 255));
        }
    }
}
