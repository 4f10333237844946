/*
 * Inflates or wraps the activity_main layout and looks up its views by id once, so callers reach
 * them as typed properties grouped by area. inflate builds the view tree with no parent and hands
 * it to bind. bind requires the tree's root to be a DrawerLayout and fills the navigation, pager,
 * content and lock-layout groups from that same tree.
 */
package com.galberia.applock.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.galberia.applock.R
import com.google.android.material.navigation.NavigationView

/** View binding of activity_main. */
class ActivityMainBinding private constructor(
    val root: DrawerLayout,
    val navigationView: NavigationView,
    val viewPager: ViewPager2,
    val content: Content,
    val lockLayout: LockLayout
) {
    /**
     * Grouped so callers write binding.content.pinInput; all three views come from the same tree
     * as the root.
     */
    class Content(val mainLayout: View, val pinLayout: View, val pinInput: EditText)

    class LockLayout(
        val backgroundLayout: View,
        val hintText: TextView,
        val firstHint: View,
        val secondHint: LottieAnimationView
    )

    companion object {
        /**
         * A null parent means the root is not attached here, so whoever receives binding.root must
         * add it, for example through setContentView.
         */
        fun inflate(inflater: LayoutInflater): ActivityMainBinding =
            bind(inflater.inflate(R.layout.activity_main, null, false))

        /**
         * The cast throws ClassCastException if the layout's root is anything other than a
         * DrawerLayout.
         */
        fun bind(view: View): ActivityMainBinding = ActivityMainBinding(
            view as DrawerLayout,
            view.findViewById(R.id.navigation_view),
            view.findViewById(R.id.view_pager),
            Content(view.findViewById(R.id.main_layout), view.findViewById(R.id.pin_layout), view.findViewById(R.id.pin_input)),
            LockLayout(
                view.findViewById(R.id.lock_layout),
                view.findViewById(R.id.hint_text),
                view.findViewById(R.id.first_hint),
                view.findViewById(R.id.second_hint)
            )
        )
    }
}
