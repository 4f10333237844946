/*
 * Builds a 4x3 grid of buttons in code and forwards presses to one OnPinListener as digit, clear
 * or delete events. The constructor lays out four rows of equal height with three keys of equal
 * width, marks ten keys as digit keys, and wires the bottom-left and bottom-right keys to clear
 * and delete. Each digit key carries its digit in its view tag, so setShuffle can reassign digits
 * by rewriting tags and labels without touching the click handlers.
 */
package com.galberia.applock.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A PIN keypad: digits 1 to 9 and 0, a clear key and a delete key. With shuffle on, the digits
 * take new places each time it is set.
 */
public class PinView extends LinearLayout {

    public interface OnPinListener {
        void onDigit(int digit);

        void onClear();

        void onDelete();
    }

    /**
     * Ten keys in grid order, rows one to three and then the middle of the bottom row; setShuffle
     * hands out digits in this order.
     */
    private final List<Button> digitKeys = new ArrayList<>();
    /**
     * All twelve keys in grid order, so index 9 is the bottom-left key and index 11 the
     * bottom-right.
     */
    private final List<Button> keys = new ArrayList<>();
    private OnPinListener delegate;

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            line.setGravity(Gravity.CENTER);
            // Height 0 with weight 1 splits the height equally among the four rows; the keys below
            // split each row's width the same way.
            addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            for (int column = 0; column < 3; column++) {
                Button key = new Button(context);
                key.setBackgroundColor(Color.TRANSPARENT);
                key.setTextSize(26);
                line.addView(key, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
                keys.add(key);
                // In the bottom row only column 1 is a digit key; columns 0 and 2 become clear and
                // delete below.
                if (row < 3 || column == 1) {
                    digitKeys.add(key);
                    key.setOnClickListener(v -> {
                        if (delegate != null) {
                            // The digit is read from the tag at click time, so a later setShuffle
                            // changes what this key sends without a new listener.
                            delegate.onDigit((Integer) v.getTag());
                        }
                    });
                }
            }
        }
        Button clear = keys.get(9);
        clear.setText("C");
        clear.setOnClickListener(v -> {
            if (delegate != null) {
                delegate.onClear();
            }
        });
        Button delete = keys.get(11);
        delete.setText("\u232B");
        delete.setOnClickListener(v -> {
            if (delegate != null) {
                delegate.onDelete();
            }
        });
        // Gives every digit key its tag and label before any click can happen, in the order 1 to 9
        // and then 0.
        setShuffle(false);
    }

    public void setDelegate(OnPinListener delegate) {
        this.delegate = delegate;
    }

    public void setButtonTextColor(int color) {
        for (Button key : keys) {
            key.setTextColor(color);
        }
    }

    /** Puts the keypad below a top margin of the given percentage of the screen height. */
    public void setMarginTopPercentAccToHeight(int percent) {
        // Replaces only the top padding, computed from the display height rather than this view's;
        // e.g. 20 on a 2000 px display gives 400 px, with integer division truncating.
        setPadding(getPaddingLeft(), getResources().getDisplayMetrics().heightPixels * percent / 100,
                getPaddingRight(), getPaddingBottom());
    }

    /** Digits in order 1 to 9 then 0, or in a random order. */
    public void setShuffle(boolean shuffle) {
        List<Integer> digits = new ArrayList<>();
        // digit % 10 turns 10 into 0, so the unshuffled order is 1 to 9 and then 0, which puts 0
        // on the bottom middle key.
        for (int digit = 1; digit <= 10; digit++) {
            digits.add(digit % 10);
        }
        if (shuffle) {
            // Collections.shuffle uses its own default random source, so each call gives a new
            // order.
            Collections.shuffle(digits);
        }
        for (int i = 0; i < digitKeys.size(); i++) {
            View key = digitKeys.get(i);
            key.setTag(digits.get(i));
            ((Button) key).setText(String.valueOf(digits.get(i)));
        }
    }
}
