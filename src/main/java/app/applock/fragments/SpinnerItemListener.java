/*
 * Holds a SpinnerFragment for use as a MaterialSpinner.b_2 callback; the reference is fixed at
 * construction.
 */
package app.applock.fragments;

import com.jaredrummler.materialspinner.MaterialSpinner;

public final class SpinnerItemListener implements MaterialSpinner.b_2 {
    public final SpinnerFragment fragment;

    public SpinnerItemListener(SpinnerFragment fragment) {
        this.fragment = fragment;
    }
}
