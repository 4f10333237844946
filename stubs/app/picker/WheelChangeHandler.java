// Stand-in for the colour-picker library (see ColorWheelView): hands a new wheel colour on to the
// sliders and to the wheel's listeners.
package app.picker;

public final class WheelChangeHandler {
    public final ColorWheelView wheel;

    public WheelChangeHandler(ColorWheelView wheel) {
        this.wheel = wheel;
    }

    void onColorChanged(int color, boolean selected) {
        if (wheel.lightnessSlider != null) {
            wheel.lightnessSlider.setColor(color);
        }
        if (wheel.alphaSlider != null) {
            wheel.alphaSlider.setColor(color);
        }
        for (ColorSelectedListener listener : wheel.choices) {
            listener.onColorSelected(color);
        }
        if (selected) {
            for (ColorSelectedListener listener : wheel.presetChoices) {
                listener.onColorSelected(color);
            }
        }
    }
}
