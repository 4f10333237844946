// Stand-in for the colour-picker library that ThemeSettingsFragment drives (an inlined copy of a
// picker that no registry here serves): only the members the fragment calls.
package app.picker;

/**
 * The picker's styleable: its 13 attributes are the library's own, and this app declares none of
 * them in a theme, so every index reads its default.
 */
public final class ColorPickerStyleable {
    public static final int[] ATTRS = new int[13];

    private ColorPickerStyleable() {
    }
}
