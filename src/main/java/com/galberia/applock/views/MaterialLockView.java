/*
 * Turns touch gestures over a 3x3 grid into an ordered list of distinct cells and reports the
 * growing and the finished pattern to one listener. onTouchEvent starts a fresh pattern on
 * ACTION_DOWN, adds a cell whenever the finger enters an unused dot area, and on ACTION_UP hands
 * over the digit string and a copy of the cells. The cell list, the drawing flag and the last
 * touch position are shared between the touch handler and onDraw, which renders the dots, the path
 * and, while drawing, a line to the finger. Display mode and stealth mode only change how the path
 * is drawn.
 */
package com.galberia.applock.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A 3x3 pattern grid. The pattern is the string of the touched cells' numbers (1 to 9, row by
 * row), e.g. "1478"; the same view draws it at setup and checks it on the lock screen.
 */
public class MaterialLockView extends View {

    /**
     * Only Wrong changes the drawing: the path turns red and shows even in stealth mode, while
     * Correct and Animate are drawn alike.
     */
    public enum DisplayMode { Correct, Animate, Wrong }

    public interface OnPatternListener {
        /**
         * Called on ACTION_UP when at least one cell was chosen; the list is a copy, so it stays
         * intact when the next gesture clears the view.
         */
        void onPatternDetected(String pattern, ArrayList<Point> cells);

        default void onPatternStart() {
        }

        /**
         * Called on ACTION_DOWN right after onPatternStart, with the live list holding the first
         * cell, or nothing if the touch began outside every dot.
         */
        default void onPatternStarted(String pattern, ArrayList<Point> cells) {
        }

        /**
         * Called each time a cell is appended, with the live list, so a listener must copy it to
         * keep it.
         */
        default void onPatternCellAdded(String pattern, ArrayList<Point> cells) {
        }

        /**
         * Fired by clearPattern, which also runs at the start of every gesture and on
         * ACTION_CANCEL.
         */
        default void onPatternCleared() {
        }
    }

    /** One cell of the grid. */
    public static final class Point {
        /**
         * Both run 0 to 2, counted from the top-left cell.
         */
        public final int row;
        public final int column;

        Point(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    /**
     * Touched cells in order; cellAt never returns a cell already in the list, so it holds at most
     * nine entries.
     */
    private final ArrayList<Point> cells = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean stealthMode;
    private int regularColor = Color.DKGRAY;
    /**
     * Last touch position, used by onDraw for the loose end of the path while drawing is true.
     */
    private float touchX, touchY;
    private boolean drawing;

    public MaterialLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode mode) {
        this.displayMode = mode;
        invalidate();
    }

    public void setInStealthMode(boolean stealth) {
        this.stealthMode = stealth;
        invalidate();
    }

    public void setmRegularColor(int color) {
        this.regularColor = color;
        invalidate();
    }

    /**
     * Also resets the display mode to Correct, so a Wrong state from a failed attempt goes away as
     * soon as a new gesture starts.
     */
    public void clearPattern() {
        cells.clear();
        drawing = false;
        displayMode = DisplayMode.Correct;
        invalidate();
        if (listener != null) {
            listener.onPatternCleared();
        }
    }

    private String patternString() {
        StringBuilder builder = new StringBuilder();
        for (Point cell : cells) {
            // E.g. cells (0,0), (1,0), (2,0), (2,1) give 1, 4, 7 and 8, so the string is "1478".
            builder.append(cell.row * 3 + cell.column + 1);
        }
        return builder.toString();
    }

    /**
     * Three equal cells fitted to the shorter side; onMeasure usually makes the view square
     * anyway.
     */
    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    /**
     * Centres the square grid in the view; e.g. width 300 and height 360 give cells of 100,
     * horizontal offset 0 and vertical offset 30, so column 1 sits at x = 150 and row 0 at y = 80.
     */
    private float centerX(int column) {
        return (getWidth() - 3 * cellSize()) / 2 + (column + 0.5f) * cellSize();
    }

    private float centerY(int row) {
        return (getHeight() - 3 * cellSize()) / 2 + (row + 0.5f) * cellSize();
    }

    /** The cell whose dot area holds the point, or null. */
    private Point cellAt(float x, float y) {
        // The hit area is a square two thirds of a cell wide around each dot, e.g. within 33.3 px
        // either way for 100 px cells; touches in the gaps between the squares select nothing.
        float hit = cellSize() / 3;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                if (Math.abs(x - centerX(column)) < hit && Math.abs(y - centerY(row)) < hit) {
                    // A cell already in the pattern yields null instead of a new Point, so
                    // crossing a used dot adds nothing and no cell repeats.
                    for (Point cell : cells) {
                        if (cell.row == row && cell.column == column) {
                            return null;
                        }
                    }
                    return new Point(row, column);
                }
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN means the view receives no further events of that
        // gesture.
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every gesture starts from an empty pattern, so onPatternCleared fires before
                // onPatternStart.
                clearPattern();
                drawing = true;
                // This runs before the listener calls below, so onPatternCellAdded for the first
                // cell arrives before onPatternStart.
                addCellAt(touchX, touchY);
                if (listener != null) {
                    listener.onPatternStart();
                    listener.onPatternStarted(patternString(), cells);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                addCellAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                // A tap outside every dot leaves the list empty, and then nothing is reported.
                if (!cells.isEmpty() && listener != null) {
                    listener.onPatternDetected(patternString(), new ArrayList<>(cells));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is dropped rather than reported.
                clearPattern();
                break;
            default:
                // Other actions, such as a second finger's pointer events, are not consumed and do
                // not trigger a redraw.
                return false;
        }
        invalidate();
        return true;
    }

    private void addCellAt(float x, float y) {
        Point cell = cellAt(x, y);
        if (cell != null) {
            cells.add(cell);
            if (listener != null) {
                listener.onPatternCellAdded(patternString(), cells);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With an unspecified height, as inside a vertical ScrollView, the width alone sets the
        // side; otherwise the view takes the smaller size, e.g. 400x300 becomes 300x300.
        int side = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width : Math.min(width, height);
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int pathColor = displayMode == DisplayMode.Wrong ? Color.RED : regularColor;
        // Stealth hides the path and the chosen dots unless the attempt is shown as Wrong.
        boolean showPath = !stealthMode || displayMode == DisplayMode.Wrong;
        dotPaint.setColor(regularColor);
        // All nine dots are drawn first in the regular colour at a tenth of a cell; chosen cells
        // get a larger dot, a sixth of a cell, on top.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                canvas.drawCircle(centerX(column), centerY(row), cellSize() / 10, dotPaint);
            }
        }
        // Returning on an empty list also guarantees that previous is non-null for the line to the
        // finger below.
        if (!showPath || cells.isEmpty()) {
            return;
        }
        pathPaint.setColor(pathColor);
        dotPaint.setColor(pathColor);
        Point previous = null;
        for (Point cell : cells) {
            canvas.drawCircle(centerX(cell.column), centerY(cell.row), cellSize() / 6, dotPaint);
            if (previous != null) {
                canvas.drawLine(centerX(previous.column), centerY(previous.row), centerX(cell.column), centerY(cell.row), pathPaint);
            }
            previous = cell;
        }
        // While the finger is down, the path continues from the last chosen cell to the current
        // touch point.
        if (drawing) {
            canvas.drawLine(centerX(previous.column), centerY(previous.row), touchX, touchY, pathPaint);
        }
    }
}
