// Stand-in for the colour-picker library's positive button (see app.picker.ColorWheelView): hands
// the wheel's selected colour to the caller's listener.
package app.picker.dialog;

import android.content.DialogInterface;

public final class PositiveButtonListener implements DialogInterface.OnClickListener {
    public interface ColorPickerClickListener {
        void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
    }

    private final ColorPickerState state;
    private final ColorPickerClickListener listener;

    public PositiveButtonListener(ColorPickerState state, ColorPickerClickListener listener) {
        this.state = state;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.onClick(dialog, state.wheel.getSelectedColor(), state.wheel.presets);
    }
}
