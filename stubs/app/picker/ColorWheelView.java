// Stand-in for the colour-picker library that ThemeSettingsFragment drives (an inlined copy of a
// picker that no registry here serves): only the members the fragment calls. The wheel draws
// real colours (hue by angle, saturation by ring, lightness and alpha from the sliders); touching
// it selects the nearest dot.
package app.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import app.picker.slider.AlphaSlider;
import app.picker.slider.LightnessSlider;

import java.util.ArrayList;
import java.util.List;

public final class ColorWheelView extends View {
    public enum ColorWheelShape { FLOWER, CIRCLE }

    public int density = 10;
    public float innerScale = 1f;
    public float outerScale = 1f;
    public Integer[] presets = new Integer[0];
    public int selectedIndex;
    public Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ArrayList<ColorSelectedListener> choices = new ArrayList<>();
    public ArrayList<ColorSelectedListener> presetChoices = new ArrayList<>();
    public WheelChangeHandler listener;
    public int defaultColor = Color.WHITE;
    public int centerColor = Color.WHITE;
    public int leftIconId;
    public int rightIconId;

    LightnessSlider lightnessSlider;
    AlphaSlider alphaSlider;
    private WheelRenderer renderer = new WheelRenderer(ColorWheelShape.FLOWER);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showBorder;
    private float hue;
    private float saturation;
    private float lightness = 1f;
    private int alpha = 255;

    public ColorWheelView(Context context) {
        super(context);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        outline.setColor(Color.DKGRAY);
    }

    public void setRenderer(WheelRenderer renderer) {
        this.renderer = renderer;
        invalidate();
    }

    public void setDensity(int density) {
        this.density = density;
        invalidate();
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    public void setLightnessSlider(LightnessSlider slider) {
        this.lightnessSlider = slider;
        slider.wheel = this;
    }

    public void setAlphaSlider(AlphaSlider slider) {
        this.alphaSlider = slider;
        slider.wheel = this;
    }

    /** Shows the given colour as the selection; with updateSliders the sliders follow it. */
    public void setColor(int color, boolean updateSliders) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hue = hsv[0];
        saturation = hsv[1];
        lightness = hsv[2];
        alpha = Color.alpha(color);
        if (updateSliders && listener != null) {
            listener.onColorChanged(getSelectedColor(), false);
        }
        invalidate();
    }

    public int getSelectedColor() {
        return WheelRenderer.color(hue, saturation, lightness, alpha);
    }

    public void setLightness(float lightness) {
        this.lightness = lightness;
        invalidate();
    }

    public void setAlphaValue(int alpha) {
        this.alpha = alpha;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        boolean exact = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY && height > 0;
        setMeasuredDimension(width, exact ? height : width);
    }

    private List<float[]> dots() {
        float radius = Math.min(getWidth(), getHeight()) / 2f * outerScale;
        return renderer.layout(getWidth() / 2f, getHeight() / 2f, radius * 0.9f, density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float[] selected = null;
        float best = Float.MAX_VALUE;
        for (float[] dot : dots()) {
            fill.setColor(WheelRenderer.color(dot[3], dot[4], lightness, alpha));
            canvas.drawCircle(dot[0], dot[1], dot[2] * innerScale, fill);
            canvas.drawCircle(dot[0], dot[1], dot[2] * innerScale, dotPaint);
            float distance = Math.abs(dot[3] - hue) / 360f + Math.abs(dot[4] - saturation);
            if (distance < best) {
                best = distance;
                selected = dot;
            }
        }
        if (selected != null) {
            centerPaint.setColor(getSelectedColor());
            canvas.drawCircle(selected[0], selected[1], selected[2] * 1.5f, centerPaint);
            if (showBorder) {
                canvas.drawCircle(selected[0], selected[1], selected[2] * 1.5f, outline);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        float[] nearest = null;
        float best = Float.MAX_VALUE;
        for (float[] dot : dots()) {
            float dx = dot[0] - event.getX();
            float dy = dot[1] - event.getY();
            float distance = dx * dx + dy * dy;
            if (distance < best) {
                best = distance;
                nearest = dot;
            }
        }
        if (nearest != null) {
            hue = nearest[3];
            saturation = nearest[4];
            if (listener != null) {
                listener.onColorChanged(getSelectedColor(), action == MotionEvent.ACTION_UP);
            }
            invalidate();
        }
        return true;
    }
}
