/*
 * Lets the user edit how the lock screen looks (background color, pin/pattern color, whether the
 * background image is removed) and pick the app theme. Settings come from a view model shared with
 * the activity. The LiveData observer redraws the color dots, the switch and the enabled state of
 * the background row each time settings change. Click handlers change the shared `settings` object
 * in place and save it, and that save drives the observer again. Color edits go through a picker
 * dialog assembled by hand; theme edits go through an AlertDialog whose listeners share a
 * ThemeDialogHolder.
 */
package app.applock.fragments

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.compat2.ThemeCallback
import app.databinding.ThemeSettingsBinding
import app.lock.settings.LockSettings
import app.lock.ui.EmptyClickListener
import app.lock.ui.ThemeChoiceListener
import app.lock.ui.ThemeDialogHolder
import app.lock.ui.ThemeDismissListener
import app.picker.ColorPickerStyleable
import app.picker.ColorSelectedListener
import app.picker.ColorWheelView
import app.picker.WheelChangeHandler
import app.picker.dialog.ColorPickerState
import app.picker.dialog.PositiveButtonListener
import app.picker.dialog.RendererFactory
import app.picker.dialog.SharedPaints
import app.picker.slider.AlphaSlider
import app.picker.slider.LightnessSlider
import app.prefs.AppPreferences
import app.viewmodel.GlobalSettingsViewModel
import com.galberia.applock.R
import databinding.ThemeDialogBinding

/**
 * Registered as the click listener for every row and the reset button, so onClick tells them apart
 * by view id.
 */
class ThemeSettingsFragment : Fragment(), View.OnClickListener {

    lateinit var binding: ThemeSettingsBinding
    lateinit var viewModel: GlobalSettingsViewModel
    /**
     * Latest settings snapshot. The observer replaces it, and onClick and the color dialog mutate
     * it before passing it to saveGlobalSettings.
     */
    lateinit var settings: LockSettings


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = ThemeSettingsBinding.inflate(inflater, container, false)
        val toolbar = binding.root.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_in_app_24dp)
        toolbar.setNavigationOnClickListener {
            // The safe call does nothing when the fragment is no longer attached to an activity.
            activity?.onBackPressed()
        }
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoping to requireActivity() makes fragments of the same activity share one
        // GlobalSettingsViewModel instance.
        viewModel = ViewModelProvider(requireActivity()).get(
            GlobalSettingsViewModel::class.java
        )

        // Loaded synchronously first, so a click that arrives before the first LiveData emission
        // still has a settings object to edit.
        settings = viewModel.getAllGlobalSettingsSimple()
        viewModel.getAllGlobalSettingsLiveData()
            .observe(viewLifecycleOwner) { lockSettings ->
                settings = lockSettings
                binding.primaryDot.setDotColor(settings.lockScreenBackgroundImageColor)
                binding.secondaryDot.setDotColor(settings.lockScreenPinPatternColor)

                // The flag is read as a boolean: any value above zero means the background image
                // is removed and the switch shows checked.
                binding.lockSwitch.setChecked(settings.isLockScreenBackgroundImageRemoved > 0)
                // While the image is removed, the background color row is dimmed to 0.2 alpha and
                // ignores clicks. LiveData delivers only once the view lifecycle is started, which
                // is after setOnClickListener below, so that call does not mark the row clickable
                // again.
                if (settings.isLockScreenBackgroundImageRemoved > 0) {
                    binding.primaryRow.isClickable = false
                    binding.primaryRow.alpha = 0.2f
                } else {
                    binding.primaryRow.isClickable = true
                    binding.primaryRow.alpha = 1f
                }
            }
        binding.primaryRow.setOnClickListener(this)
        binding.themeRow.setOnClickListener(this)

        val prefs = AppPreferences.getInstance(requireContext())
        // With no stored key the default 3 is used, so the title shows the system theme.
        updateTitle(
            prefs.preferences.getInt(
                "KEY_CURRENT_THEME",
                3
            )
        )
        binding.secondaryRow.setOnClickListener(this)
        binding.switchRow.setOnClickListener(this)
        binding.resetButton.setOnClickListener(this)
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.switch_row -> {
                // The switch is not toggled here. The stored flag is flipped from the switch's
                // current state (checked becomes MODE_NONE, unchecked becomes 1), and the observer
                // then sets the switch to match the saved value.
                if (binding.lockSwitch.isChecked) {
                    settings.isLockScreenBackgroundImageRemoved = MODE_NONE
                } else {
                    settings.isLockScreenBackgroundImageRemoved = 1
                }
                viewModel.saveGlobalSettings(settings)
            }
            R.id.reset_button -> {
                // Reset also re-enables the background image, so the primary row becomes clickable
                // again once the observer runs.
                settings.isLockScreenBackgroundImageRemoved = MODE_NONE
                settings.lockScreenBackgroundImageColor =
                    ContextCompat.getColor(requireContext(), R.color.primary)
                settings.lockScreenPinPatternColor =
                    ContextCompat.getColor(requireContext(), R.color.textColorPrimary)
                viewModel.saveGlobalSettings(settings)
            }
            R.id.primary_row -> {
                // 2: background color
                showColorDialog(2)
            }
            R.id.secondary_row -> {
                // 1: pin / pattern color
                showColorDialog(1)
            }
            R.id.theme_row -> {
                val context = requireContext()

                val callback = ThemeCallback(this)
                // The holder carries the context, dialog, preferences and callback that
                // ThemeChoiceListener and ThemeDismissListener both use.
                val holder = ThemeDialogHolder()
                holder.context = context
                val dialog = AlertDialog.Builder(context).create()
                holder.dialog = dialog
                val prefs = AppPreferences.getInstance(context)
                holder.prefs = prefs
                holder.listener = callback
                val dialogBinding = ThemeDialogBinding.inflate(LayoutInflater.from(holder.context))
                dialog.setView(dialogBinding.root)
                // Preselects the radio button for the stored theme. A stored value other than 1, 2
                // or 3 leaves no button checked.
                when (prefs.preferences.getInt("KEY_CURRENT_THEME", 3)) {
                    1 -> dialogBinding.radioGroup.check(R.id.radio_theme_dark)
                    2 -> dialogBinding.radioGroup.check(R.id.radio_theme_light)
                    3 -> dialogBinding.radioGroup.check(R.id.radio_theme_follow_system)
                }
                dialog.setButton(
                    DialogInterface.BUTTON_NEGATIVE,
                    holder.context.getString(R.string.cancel),
                    EmptyClickListener()
                )
                dialog.setButton(
                    DialogInterface.BUTTON_POSITIVE,
                    holder.context.getString(R.string.select),
                    ThemeChoiceListener(holder, dialogBinding)
                )
                dialog.setOnDismissListener(ThemeDismissListener(holder))
                dialog.setTitle(R.string.choose_theme)
                dialog.show()
            }
        }
    }


    // type 1 edits the pin / pattern color, type 2 the background color.
    fun showColorDialog(type: Int) {
        // Returns without showing anything when the fragment is detached.
        val context = context ?: return
        // Any type other than 1 or 2 throws before a dialog is built.
        val initialColor: Int = when (type) {
            1 -> {
                settings.lockScreenPinPatternColor
            }
            2 -> {
                settings.lockScreenBackgroundImageColor
            }
            else -> throw RuntimeException("Wrong type")
        }

        val state = ColorPickerState()
        state.showAlpha = true
        // Up to five preset colors. Only slot 0 is filled below, with the color being edited.
        val presets = arrayOfNulls<Int>(5)
        // Adding 0.5 before toInt rounds the pixel size to the nearest integer, e.g. 20.4 gives 20
        // and 20.6 gives 21.
        val margin = (context.resources.getDimension(R.dimen.dimen_20) + 0.5f).toInt()
        val buttonMargin = (context.resources.getDimension(R.dimen.dimen_10) + 0.5f).toInt()
        val builder = androidx.appcompat.app.AlertDialog.Builder(context, 0)

        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.gravity = Gravity.CENTER_HORIZONTAL
        content.setPadding(margin, buttonMargin, margin, 0)
        // Zero height with weight 1 lets the wheel take the vertical space the sliders leave.
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        params.weight = 1f

        // Color Wheel.
        val wheel = ColorWheelView(context)
        wheel.density = 8
        wheel.innerScale = 1f
        wheel.outerScale = 1f
        wheel.presets = arrayOfNulls(5)
        wheel.selectedIndex = 0
        wheel.dotPaint = SharedPaints.get().paint.apply { color = Color.TRANSPARENT }
        wheel.borderPaint = SharedPaints.get().paint.apply { color = Color.TRANSPARENT }
        wheel.centerPaint = SharedPaints.get().paint
        wheel.choices = ArrayList()
        wheel.presetChoices = ArrayList()
        wheel.listener = WheelChangeHandler(wheel)
        // With a null AttributeSet, values come only from the context theme, and each get call
        // falls back to its default when the attribute is absent.
        val array =
            context.obtainStyledAttributes(null, ColorPickerStyleable.ATTRS)
        wheel.density = array.getInt(3, 10)
        wheel.defaultColor = array.getInt(4, Color.WHITE)
        wheel.centerColor = array.getInt(10, Color.WHITE)
        // Style value 1 selects the circle shape; anything else gives the flower.
        val wheelType = array.getInt(12, 0)
        val flower = ColorWheelView.ColorWheelShape.FLOWER
        val shape =
            if (wheelType == 1) ColorWheelView.ColorWheelShape.CIRCLE else flower
        val renderer = RendererFactory.create(shape)
        wheel.leftIconId = array.getResourceId(1, 0)
        wheel.rightIconId = array.getResourceId(6, 0)
        wheel.setRenderer(renderer)
        wheel.setDensity(wheel.density)
        wheel.setColor(wheel.defaultColor, true)
        // The TypedArray is recycled only after every read from it.
        array.recycle()
        state.wheel = wheel
        content.addView(wheel, params)

        builder.setView(content)
        builder.setTitle(getString(R.string.select_color))

        presets[0] = initialColor
        // Clears the showAlpha set earlier, and this flag decides further down whether an alpha
        // slider is added.
        state.showAlpha = false
        // Replaces the styled renderer and density with a flower shape and density 12, whatever
        // the style said.
        wheel.setRenderer(RendererFactory.create(flower))
        wheel.setDensity(12)
        wheel.presetChoices.add(ColorSelectedListener { })

        // Writes the chosen color into the field matching type and saves it; the observer then
        // recolors the matching dot.
        builder.setPositiveButton(
            getString(R.string.select),
            PositiveButtonListener(state) { _, selectedColor, _ ->
                when (type) {
                    1 -> {
                        settings.lockScreenPinPatternColor = selectedColor
                        viewModel.saveGlobalSettings(settings)
                    }
                    2 -> {
                        settings.lockScreenBackgroundImageColor = selectedColor
                        viewModel.saveGlobalSettings(settings)
                    }
                    else -> throw RuntimeException("Wrong type")
                }
            })
        builder.setNegativeButton(
            R.string.cancel,
            DialogInterface.OnClickListener { dialog, _ -> dialog.cancel() })

        val dialogContext = builder.context

        // Selected preset: half the number of filled presets.
        var index = 0
        var count = 0
        // Counts filled presets from slot 0 and picks half the count (integer division). With only
        // slot 0 filled, count becomes 1 and index 1/2 = 0, so the wheel starts on the color being
        // edited. Five filled presets would give index 2.
        while (count < 5 && presets[count] != null) {
            count++
            index = count / 2
        }
        wheel.presets = presets
        wheel.selectedIndex = index
        val startColor = presets[index]
        // White is the fallback if the chosen preset slot is empty.
        wheel.setColor(startColor ?: Color.WHITE, true)
        wheel.setShowBorder(true)

        // Lightness.
        val lightnessParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (dialogContext.resources.getDimension(R.dimen.slider_height) + 0.5f).toInt()
            )

        val lightness = LightnessSlider(dialogContext)
        lightness.trackPaint = SharedPaints.get().paint
        lightness.borderPaint = SharedPaints.get().paint
        lightness.clearPaint = SharedPaints.get().paint.apply {
            color = Color.WHITE
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
        state.lightness = lightness
        lightness.layoutParams = lightnessParams
        content.addView(state.lightness)
        // Linking the slider to the wheel comes after the slider is added to the layout and stored
        // in state.
        wheel.setLightnessSlider(state.lightness)

        var lightnessIndex = 0
        var lightnessCount = 0
        while (lightnessCount < 5 && presets[lightnessCount] != null) {
            lightnessCount++
            lightnessIndex = lightnessCount / 2
        }
        // Same index rule as for the wheel. Slot 0 is always set from initialColor above, so the
        // non-null assertion holds for index 0.
        state.lightness.setColor(presets[lightnessIndex]!!)
        state.lightness.setShowBorder(true)

        // Alpha.
        if (state.showAlpha) {
            val alphaParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (dialogContext.resources.getDimension(R.dimen.slider_height) + 0.5f).toInt()
                )
            val alpha = AlphaSlider(dialogContext)
            alpha.trackPaint = SharedPaints.get().paint
            alpha.borderPaint = SharedPaints.get().paint
            alpha.checkerPaint = SharedPaints.get().paint
            alpha.clearPaint = SharedPaints.get().paint.apply {
                color = Color.WHITE
                xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            }
            alpha.thumbPaint = SharedPaints.get().paint
            state.alpha = alpha
            alpha.layoutParams = alphaParams
            content.addView(state.alpha)
            wheel.setAlphaSlider(state.alpha)

            var alphaIndex = 0
            var alphaCount = 0
            while (alphaCount < 5 && presets[alphaCount] != null) {
                alphaCount++
                alphaIndex = alphaCount / 2
            }
            // Uses the same half-count index as the wheel, so both sliders start on the same
            // preset.
            state.alpha.setColor(presets[alphaIndex]!!)
            state.alpha.setShowBorder(true)
        }
        builder.create().show()
    }

    /** A theme was chosen in the theme dialog. */
    fun onThemeSelected(mode: Int) = updateTitle(mode)

    // mode: 1 dark, 2 light, 3 follow the system (the keys that ThemeDialogHolder applies)
    fun updateTitle(mode: Int) {
        // Values other than 1, 2 and 3 leave the title text unchanged.
        when (mode) {
            1 -> {
                binding.titleText.setText(R.string.dark)
            }
            2 -> {
                binding.titleText.setText(R.string.light)
            }
            3 -> {
                binding.titleText.setText(R.string.system_theme)
            }
        }
    }


    companion object {
        /**
         * Stored flag value meaning the background image is kept. The observer treats any value
         * above zero as removed.
         */
        const val MODE_NONE = 0
    }

}
