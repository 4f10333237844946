/*
 * Inflates theme_settings into the given parent and looks up its two colour dots, the lock switch,
 * four rows, the reset button and the title once, exposing them as properties.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.galberia.applock.R
import com.galberia.applock.views.ColorDotView

/** View binding of theme_settings. */
class ThemeSettingsBinding private constructor(
    val root: View,
    val primaryDot: ColorDotView,
    val secondaryDot: ColorDotView,
    val lockSwitch: SwitchCompat,
    val primaryRow: View,
    val secondaryRow: View,
    val themeRow: View,
    val switchRow: View,
    val resetButton: View,
    val titleText: TextView
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ThemeSettingsBinding {
            // attachToParent goes straight to inflate. With true, LayoutInflater returns parent
            // itself, so root is then the container rather than the inflated layout; the
            // findViewById lookups still work because they search below it.
            val root = inflater.inflate(R.layout.theme_settings, parent, attachToParent)
            return ThemeSettingsBinding(
                root,
                root.findViewById(R.id.primary_dot),
                root.findViewById(R.id.secondary_dot),
                root.findViewById(R.id.lock_switch),
                root.findViewById(R.id.primary_row),
                root.findViewById(R.id.secondary_row),
                root.findViewById(R.id.theme_row),
                root.findViewById(R.id.switch_row),
                root.findViewById(R.id.reset_button),
                root.findViewById(R.id.title_text)
            )
        }
    }
}
