package app.color;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

public final class ColorTools {
    private ColorTools() {
    }

    /** A darker shade of the colour: 20% towards black. */
    public static int shade(int color) {
        // White 0xFFFFFFFF becomes 0xFFCCCCCC (255 × 0.8 = 204); alpha blends too, so opaque stays
        // opaque.
        return ColorUtils.blendARGB(color, Color.BLACK, 0.2f);
    }
}
