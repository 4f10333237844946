// Stand-in for the colour-picker library's dialog state (see app.picker.ColorWheelView).
package app.picker.dialog;

import app.picker.ColorWheelView;
import app.picker.slider.AlphaSlider;
import app.picker.slider.LightnessSlider;

public final class ColorPickerState {
    public boolean showAlpha;
    public ColorWheelView wheel;
    public LightnessSlider lightness;
    public AlphaSlider alpha;
}
