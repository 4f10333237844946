// Stand-in for the colour-picker library's renderer factory (see app.picker.ColorWheelView).
package app.picker.dialog;

import app.picker.ColorWheelView;
import app.picker.WheelRenderer;

public final class RendererFactory {
    private RendererFactory() {
    }

    public static WheelRenderer create(ColorWheelView.ColorWheelShape shape) {
        return new WheelRenderer(shape);
    }
}
