// Stand-in for the colour-picker library (see ColorWheelView): lays the wheel's dots out in rings,
// hue by angle and saturation by ring. FLOWER dots grow towards the rim, CIRCLE dots are even.
package app.picker;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public final class WheelRenderer {
    public final ColorWheelView.ColorWheelShape shape;

    public WheelRenderer(ColorWheelView.ColorWheelShape shape) {
        this.shape = shape;
    }

    /** Each dot is {x, y, radius, hue, saturation}. */
    List<float[]> layout(float cx, float cy, float radius, int density) {
        List<float[]> dots = new ArrayList<>();
        int rings = Math.max(2, density);
        float step = radius / rings;
        for (int ring = 0; ring < rings; ring++) {
            float r = step * ring;
            float saturation = ring / (float) (rings - 1);
            float size = shape == ColorWheelView.ColorWheelShape.FLOWER
                    ? step * (0.3f + 0.3f * saturation) : step * 0.45f;
            int count = ring == 0 ? 1 : ring * 6;
            for (int i = 0; i < count; i++) {
                double angle = 2 * Math.PI * i / count;
                dots.add(new float[]{cx + (float) (r * Math.cos(angle)), cy - (float) (r * Math.sin(angle)),
                        size, (float) Math.toDegrees(angle), saturation});
            }
        }
        return dots;
    }

    static int color(float hue, float saturation, float lightness, int alpha) {
        return Color.HSVToColor(alpha, new float[]{hue, saturation, lightness});
    }
}
