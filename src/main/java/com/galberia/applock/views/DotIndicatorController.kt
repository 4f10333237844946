/*
 * Draws a row of dot indicators in which one dot is tinted with the selected color and every other
 * dot with the unselected color. Callers add the dot views and set indicatorCount themselves, and
 * updateSelection recolors the first indicatorCount children. Both color setters store the new
 * color and repaint at the current selectedIndex, so the change shows at once.
 */
package com.galberia.applock.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.galberia.applock.R

class DotIndicatorController(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs) {
    /**
     * Not derived from the child count: it must not exceed the number of children, or getChildAt
     * returns null and the cast fails.
     */
    var indicatorCount = 0
    var selectedIndex = 0

    private var selectedIndicatorColor = ContextCompat.getColor(getContext(), R.color.galberia_primary)
    private var unselectedIndicatorColor = ContextCompat.getColor(getContext(), R.color.dot_unselected)

    /**
     * With indicatorCount 3 and index 1, child 1 gets the selected color and children 0 and 2 the
     * unselected one. An index outside 0..2 leaves every dot unselected.
     */
    fun updateSelection(index: Int) {
        selectedIndex = index
        for (i in 0 until indicatorCount) {
            val color =
                if (i == index) selectedIndicatorColor else unselectedIndicatorColor
            // Each of the first indicatorCount children must be an ImageView with a drawable set,
            // or this cast or the mutate call throws.
            val childAt = getChildAt(i) as ImageView
            // Mutated first, so the tint stays with this dot and not in the state that dots
            // inflated from one drawable resource share.
            val drawable = childAt.drawable.mutate()
            DrawableCompat.setTint(drawable, color)
        }
    }

    fun getSelectedIndicatorColor(): Int {
        return selectedIndicatorColor
    }

    fun getUnselectedIndicatorColor(): Int {
        return unselectedIndicatorColor
    }

    fun setSelectedIndicatorColor(selectedIndicatorColor: Int) {
        this.selectedIndicatorColor = selectedIndicatorColor
        updateSelection(selectedIndex)
    }

    fun setUnselectedIndicatorColor(unselectedIndicatorColor: Int) {
        this.unselectedIndicatorColor = unselectedIndicatorColor
        updateSelection(selectedIndex)
    }
}
