/*
 * Inflates permissions_fragment without a parent and looks up each of its views once, so callers
 * reach them as properties. The three cards keep their layout-id names (layoutA, layoutB,
 * layoutC). They are also exposed as accessibilityView, overlayView and usageStatsView, which
 * return those same View objects.
 */
package app.applock.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.galberia.applock.R

/** View binding of permissions_fragment. Each card is also named after its permission's view. */
class PermissionsFragmentBinding private constructor(
    val root: View,
    val layoutA: View,
    val layoutB: View,
    val layoutC: View,
    val btnPrimary: TextView,
    val btnSecondary: TextView,
    val btnTertiary: TextView,
    val btnHowToAccessibility: View,
    val progressOverlay: View
) {
    val accessibilityView: View get() = layoutA
    val overlayView: View get() = layoutB
    val usageStatsView: View get() = layoutC

    companion object {
        fun inflate(inflater: LayoutInflater): PermissionsFragmentBinding {
            // With a null parent, the root gets no layout params from a container, and the caller
            // must add root to its own parent.
            val root = inflater.inflate(R.layout.permissions_fragment, null, false)
            return PermissionsFragmentBinding(
                root,
                root.findViewById(R.id.layout_a),
                root.findViewById(R.id.layout_b),
                root.findViewById(R.id.layout_c),
                root.findViewById(R.id.btn_primary),
                root.findViewById(R.id.btn_secondary),
                root.findViewById(R.id.btn_tertiary),
                root.findViewById(R.id.btn_how_to_accessibility),
                root.findViewById(R.id.progress_overlay)
            )
        }
    }
}
