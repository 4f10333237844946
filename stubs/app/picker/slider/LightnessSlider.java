// Stand-in for the colour-picker library (see ColorWheelView): a track from black to the wheel's
// colour; dragging the thumb sets the wheel's lightness.
package app.picker.slider;

import android.content.Context;
import android.graphics.Color;

public final class LightnessSlider extends Slider {
    public LightnessSlider(Context context) {
        super(context);
    }

    @Override
    protected int trackColor(float position, int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = position;
        return Color.HSVToColor(hsv);
    }

    @Override
    protected float valueOf(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv[2];
    }

    @Override
    protected void onValueChanged(float value) {
        if (wheel != null) {
            wheel.setLightness(value);
        }
    }
}
