/*
 * Inflates fragment_settings_3 into a caller-given parent, or wraps an existing tree, and exposes
 * its rows and switches as typed properties. inflate delegates to bind, which casts the root to
 * NestedScrollView and passes that same object as both root and scrollView, so the two properties
 * always refer to one view.
 */
package com.galberia.applock.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.galberia.applock.R
import com.kyleduo.switchbutton.SwitchButton

/** View binding of fragment_settings_3. */
class FragmentSettings3Binding private constructor(
    val root: NestedScrollView,
    val scrollView: NestedScrollView,
    val emailRow: View,
    val emailText: TextView,
    val notificationSwitch: CompoundButton,
    val highlightRow: View,
    val accessibilitySwitch: SwitchButton
) {
    companion object {
        /**
         * Pass attachToParent = false for a fragment view: with true and a non-null parent,
         * LayoutInflater returns the parent itself, and bind then casts that parent to
         * NestedScrollView.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSettings3Binding =
            bind(inflater.inflate(R.layout.fragment_settings_3, parent, attachToParent))

        fun bind(view: View): FragmentSettings3Binding = FragmentSettings3Binding(
            view as NestedScrollView,
            view,
            view.findViewById(R.id.email_row),
            view.findViewById(R.id.email_text),
            view.findViewById(R.id.notification_switch),
            view.findViewById(R.id.highlight_row),
            view.findViewById(R.id.accessibility_switch)
        )
    }
}
