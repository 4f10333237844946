/*
 * Inflates theme_dialog, whose root must be a RadioGroup, and exposes that root as both root and
 * radioGroup; the JVM annotations let Java code call inflate statically and read radioGroup as a
 * field.
 */
package databinding

import android.view.LayoutInflater
import android.widget.RadioGroup
import com.galberia.applock.R

/** View binding of theme_dialog. */
class ThemeDialogBinding private constructor(val root: RadioGroup) {
    @JvmField
    val radioGroup: RadioGroup = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ThemeDialogBinding =
            ThemeDialogBinding(inflater.inflate(R.layout.theme_dialog, null, false) as RadioGroup)
    }
}
