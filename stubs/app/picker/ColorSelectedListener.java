// Stand-in for the colour-picker library (see ColorWheelView).
package app.picker;

public interface ColorSelectedListener {
    void onColorSelected(int color);
}
