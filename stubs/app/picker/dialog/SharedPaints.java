// Stand-in for the colour-picker library's paint builder (see app.picker.ColorWheelView). Every
// read of paint is a new Paint, since callers change its colour and transfer mode.
package app.picker.dialog;

import android.graphics.Paint;

public final class SharedPaints {
    private static final SharedPaints INSTANCE = new SharedPaints();

    public static SharedPaints get() {
        return INSTANCE;
    }

    public Paint getPaint() {
        return new Paint(Paint.ANTI_ALIAS_FLAG);
    }
}
