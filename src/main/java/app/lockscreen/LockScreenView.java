/*
 * Builds the full-screen lock view shown over a locked app, checks PIN or pattern input against
 * the stored LockSettings, and reports success or a close request through LockListener. The
 * constructor inflates the layout, wires the listeners and builds the background flash animation.
 * ImageUpdater then runs for each locked package: it loads the package's icon, chooses which
 * inputs are visible and tints the background from IconColorCache. A wrong entry shows an error
 * title, which a main-thread Handler restores after one second. A worker thread sets
 * deletedAppInstalled, and adPackages can be replaced from outside; both feed the choice to show a
 * promotional banner.
 */
package app.lockscreen;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galberia.applock.R;
import com.galberia.applock.views.AutoGoneView;
import com.galberia.applock.views.MaterialLockView;
import com.galberia.applock.views.PinView;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.color.ColorTools;
import app.support.BundleHelper;
import app.lock.settings.LockSettings;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class LockScreenView extends LinearLayout {
    /**
     * Main-looper handler for delayed title resets: message 1 restores the PIN prompt, and message
     * 2 restores the pattern prompt and clears the drawn pattern.
     */
    public final Handler handler;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable reused for each locked app; the caller sets packageName before running it.
     */
    public final ImageUpdater imageUpdater = new ImageUpdater();
    public final AdInitHost adHost;
    public final IconColorCache iconCache;
    /**
     * First and last frame of backgroundAnimation; it starts gray and is recolored for each app by
     * setMyBackgroundColor.
     */
    public final GradientDrawable gradientBackground;
    /**
     * One-shot flash from the app gradient to a primary-color gradient and back, played after a
     * wrong PIN or pattern.
     */
    public final AnimationDrawable backgroundAnimation;
    /**
     * Fallback pair from the bgColorTop and bgColorBottom resources, which IconColorCache returns
     * for whitelisted packages.
     */
    public final ColorPair defaultColors;
    public final LockListener callback;
    public final View rootView;
    public Context context;
    public FrameLayout container;
    public AutoGoneView autoGoneView;
    public AppCompatImageView lockIcon;
    public TextView titleText, debugText;
    public FrameLayout contentLayout;
    public LinearLayout mainLayout;
    public LinearLayout bgLayout;
    public LinearLayout headerLayout;
    public MaterialLockView patternView;
    public PinView pinView;
    public View inputContainer;
    public View buttonBar;
    public AppCompatImageButton modeButton, closeButton;
    public EditText pinInput;
    public ImageView appIcon, adBanner;
    public View adButton, adLayout;
    public LockSettings settings;
    /**
     * deletedAppInstalled is written by InstalledChecker on a worker thread; adEligible starts
     * false, and ImageUpdater shows the banner only when it is true.
     */
    public boolean deletedAppInstalled = false, adEligible = false;
    /**
     * Packages whose lock screen may carry the banner; WhitelistLoader can replace this list from
     * remote config.
     */
    public List<String> adPackages = Arrays.asList("com.whatsapp");
    /**
     * Glide callbacks that reveal appIcon with the pop animation whether the load succeeds or
     * fails. Returning false leaves Glide to put the loaded image, or the error drawable, into the
     * target itself.
     */
    public final RequestListener glideListener = new RequestListener() {
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
            try {
                // Posted rather than run inline, so the reveal runs on appIcon's queue after
                // Glide's callback has returned.
                appIcon.post(showIconRunnable);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            Drawable drawable = (Drawable) resource;

            try {
                appIcon.post(showIconRunnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    };
    /**
     * Shows appIcon and plays popAnimation; both glideListener callbacks queue it.
     */
    public final Runnable showIconRunnable = new Runnable() {
        @Override
        public void run() {
            appIcon.setVisibility(View.VISIBLE);
            appIcon.startAnimation(popAnimation);
        }
    };
    // Pop-in animation for the app icon
    public final ScaleAnimation popAnimation = new ScaleAnimation(
            0.0f, 1.0f, 0.0f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f) {{
        // Scales from 0 to full size about the view's center over 150 ms; the overshoot tension of
        // 1.5 makes it briefly pass full size before settling.
        setDuration(150);
        setInterpolator(new OvershootInterpolator(1.5f));
    }};

    // Loads the icon of the locked app and sets up the lock screen for it
    public final class ImageUpdater implements Runnable {
        public String packageName;

        @Override
        public void run() {
            final String pkg = packageName;

            // The package name is the Glide model; if loading fails, the launcher icon drawable is
            // shown instead.
            Glide.with(context.getApplicationContext())
                    .load(pkg)
                    .error(R.drawable.ic_launcher)
                    // Reveal the icon once loading has finished or failed
                    .listener(glideListener)
                    .into(appIcon);

            String packageName = this.packageName;
            // primary 2 selects the pattern and 3 the PIN pad; any other value leaves both views
            // as they were.
            if (settings.primary == 2) {

                titleText.setText(context.getResources().getString(R.string.draw_patteren));
                patternView.setVisibility(View.VISIBLE);
                pinView.setVisibility(View.INVISIBLE);

            } else if (settings.primary == 3) {

                titleText.setText(context.getResources().getString(R.string.enter_your_pin));
                patternView.setVisibility(View.INVISIBLE);
                pinView.setVisibility(View.VISIBLE);
            }


            // The mode button icon shows the secondary method it switches to: 3 gives the dialpad,
            // 2 the pattern.
            if (settings.secondary == 3) {
                modeButton.setImageResource(R.drawable.ic_dialpad_white_24dp);
            } else if (settings.secondary == 2) {

                modeButton.setImageResource(R.drawable.ic_pattern_white_24dp);
            }
            // A secondary above 0 means there is a second method to switch to, so the mode button
            // is shown.
            if (settings.secondary > 0) {
                modeButton.setVisibility(View.VISIBLE);
            } else {

                modeButton.setVisibility(View.GONE);
            }

            if (settings.useFingerprint)
                closeButton.setVisibility(View.VISIBLE);
            else
                closeButton.setVisibility(View.INVISIBLE);


            // Any hidePattern value above 0 puts the pattern view in stealth mode.
            patternView.setInStealthMode(settings.hidePattern > 0);
            // For packages not on the whitelist, the fingerprint settings decide the layout; with
            // onlyFingerprint the input area, mode button and title are all gone, and the close
            // button stays.
            if (!AppWhitelist.whitelist.contains(packageName)) {
                if (settings.useFingerprint) {
                    closeButton.setVisibility(View.VISIBLE);
                    if (settings.onlyFingerprint) {
                        contentLayout.setVisibility(View.GONE);
                        modeButton.setVisibility(View.GONE);
                        titleText.setVisibility(View.GONE);
                    } else {

                        contentLayout.setVisibility(View.VISIBLE);
                        if (settings.secondary > 0) {

                            modeButton.setVisibility(View.VISIBLE);
                        } else {

                            modeButton.setVisibility(View.GONE);
                        }
                        titleText.setVisibility(View.VISIBLE);
                    }
                } else {
                    contentLayout.setVisibility(View.VISIBLE);
                    closeButton.setVisibility(View.INVISIBLE);
                    titleText.setVisibility(View.VISIBLE);

                    if (settings.secondary > 0) {

                        modeButton.setVisibility(View.VISIBLE);
                    } else {

                        modeButton.setVisibility(View.GONE);
                    }
                }
            } else {

                // Whitelisted packages always show the input area and never the close button.
                contentLayout.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.INVISIBLE);
            }
            // Clears digits left over from a previous lock screen.
            pinInput.setText("");

            // Recolors the background gradient from the app's icon colors.
            setMyBackgroundColor(packageName);

            // Check whether to show WhatsDeleted ad
            if (adPackages.contains(pkg) && !deletedAppInstalled && adEligible && !settings.isPro) {
                Glide.with(context.getApplicationContext())
                        .load("https://promo.example/whats_deleted.png")
                        .into(adBanner);
                adLayout.setVisibility(View.VISIBLE);
                FirebaseAnalytics.getInstance(context).logEvent("whats_deleted_ad_shown", BundleHelper.createBundle());
            } else adLayout.setVisibility(View.GONE);
        }
    }

    public LockScreenView(Context context, LockSettings settings, LockListener callback) {

        super(context);
        this.context = context;
        this.settings = settings;
        this.callback = callback;

        rootView = View.inflate(getContext(), R.layout.lockscreen_packages, this);

        handler = new Handler(Looper.getMainLooper(), (msg) -> {

            switch (msg.what) {
                case 1:
                    titleText.setText(R.string.enter_your_pin);
                    break;
                case 2:
                    titleText.setText(R.string.draw_patteren);
                    patternView.clearPattern();
                    break;
            }
            return false;

        });
        // Uses the process-wide cache, so icon colors found for one lock screen are reused by
        // later ones.
        iconCache = IconColorCache.getInstance(context.getPackageManager());
        defaultColors = new ColorPair(
                context.getResources().getColor(R.color.bgColorTop),
                context.getResources().getColor(R.color.bgColorBottom)
        );
        container = rootView.findViewById(R.id.container_lock_thread);
        autoGoneView = rootView.findViewById(R.id.linearLayout3);
        debugText = rootView.findViewById(R.id.debug_txt);

        headerLayout = rootView.findViewById(R.id.linerLay1);
        titleText = headerLayout.findViewById(R.id.title_text_view);

        lockIcon = rootView.findViewById(R.id.main_app_icon_image_view);
        contentLayout = rootView.findViewById(R.id.linearLayout);


        bgLayout = rootView.findViewById(R.id.bgLayout);


        mainLayout = rootView.findViewById(R.id.layout_main);


        patternView = rootView.findViewById(R.id.pattern_view);


        pinView = rootView.findViewById(R.id.pin_view);


        buttonBar = rootView.findViewById(R.id.shadow);

        modeButton = buttonBar.findViewById(R.id.mode_button);

        closeButton = buttonBar.findViewById(R.id.close_button);
        inputContainer = rootView.findViewById(R.id.linerLay2);

        adLayout = rootView.findViewById(R.id.whats_ad_layout);
        adButton = adLayout.findViewById(R.id.whats_ad_button);

        adBanner = adLayout.findViewById(R.id.app_icon);

        appIcon = inputContainer.findViewById(R.id.app_icon);


        pinInput = inputContainer.findViewById(R.id.pin_edit_text);


        // Click Listener
        View.OnClickListener clickListener = view -> {
            // Check which button was clicked


            if (view.getId() == modeButton.getId()) {
                // Drops pending title resets, so a delayed wrong-entry message cannot overwrite
                // the new prompt after the switch.
                handler.removeMessages(1);
                handler.removeMessages(2);
                patternView.clearPattern();
                // Only the visible input is faded out, and its listener chain then fades the other
                // one in; if neither input is visible, the click only clears the PIN field.
                if (pinView.getVisibility() == View.VISIBLE) {

                    // The icon now shows the dialpad because the PIN pad is what the next click
                    // switches back to.
                    modeButton.setImageResource(R.drawable.ic_dialpad_white_24dp);
                    titleText.setText(LockScreenView.this.context.getResources().getString(R.string.draw_patteren));
                    // Animate hide pin, show pattern
                    Animation out = AnimationUtils.loadAnimation(context, R.anim.fade_out);
                    out.setAnimationListener(new PinFadeOutListener(this));
                    pinView.startAnimation(out);
                } else if (patternView.getVisibility() == View.VISIBLE) {

                    modeButton.setImageResource(R.drawable.ic_pattern_white_24dp);
                    titleText.setText(LockScreenView.this.context.getResources().getString(R.string.enter_your_pin));
                    // Animate hide pattern, show pin
                    Animation out = AnimationUtils.loadAnimation(context, R.anim.fade_out);
                    out.setAnimationListener(new PatternFadeOutListener(this));
                    patternView.startAnimation(out);
                }
                // Clear pin input
                pinInput.setText("");
            } else if (view.getId() == closeButton.getId()) {

                // Closing is left to the LockListener; the view does not hide itself.
                callback.onClose();
            } else if (view.getId() == adButton.getId()) {

                // Ad button handler
                AppUtils.openStorePage(context, "com.cocostudios.whatsdeleted");
                // Log the ad click
                FirebaseAnalytics.getInstance(context).logEvent("whats_deleted_ad_clicked", BundleHelper.createBundle());
            }
        };

        modeButton.setOnClickListener(clickListener);

        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Empty implementation required by TextWatcher
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // Empty implementation required by TextWatcher
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                String input = s.toString();
                // Checked on every text change, so unlocking happens the moment the typed text
                // equals the stored PIN, with case ignored.
                if (LockScreenView.this.settings.pin.equalsIgnoreCase(input)) {
                    callback.onUnlocked(AppWhitelist.UnlockMethod.PIN);
                    FirebaseAnalytics.getInstance(context).logEvent("unlocked_with_pin", BundleHelper.createBundle());
                } else if (input.length() >= LockScreenView.this.settings.pin.length()) {

                    // Removing any pending reset first keeps only one queued, so the prompt
                    // returns a full second after the latest wrong entry.
                    handler.removeMessages(1);
                    titleText.setText(context.getResources().getString(R.string.wrong_pin));


                    // Clearing the field calls this watcher again with empty input, which is
                    // shorter than a non-empty PIN and so triggers nothing.
                    pinInput.setText("");
                    startBackgroundAnimation();


                    handler.sendEmptyMessageDelayed(1, 1000);

                }
            }
        };

        ((EditText) inputContainer.findViewById(R.id.pin_edit_text)).addTextChangedListener(textWatcher);

        MaterialLockView.OnPatternListener patternListener = new MaterialLockView.OnPatternListener() {
            @Override
            public void onPatternDetected(String pattern, ArrayList cells) {
                // The drawn pattern's string form is compared with the stored one, with case
                // ignored.
                if (LockScreenView.this.settings.pattern.equalsIgnoreCase(pattern)) {
                    callback.onUnlocked(AppWhitelist.UnlockMethod.PATTERN);
                    FirebaseAnalytics.getInstance(context).logEvent("unlocked_with_pattern", BundleHelper.createBundle());
                } else {
                    // The flash plays only when hidePattern is 1; the error title and Wrong
                    // display mode are used for every value.
                    if (LockScreenView.this.settings.hidePattern == 1) {
                        startBackgroundAnimation();
                    }
                    handler.removeMessages(2);
                    titleText.setText(context.getResources().getString(R.string.wrong_pin));
                    handler.sendEmptyMessageDelayed(2, 1000);
                    patternView.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                }
            }

            @Override
            public void onPatternStart() {
                // Starting a new drawing cancels the pending reset and restores the prompt at
                // once.
                handler.removeMessages(2);
                titleText.setText(R.string.draw_patteren);
            }

            @Override
            public void onPatternCellAdded(String pattern, ArrayList cells) {
            }
        };
        patternView.setOnPatternListener(patternListener);

        // Set up the pin pad
        PinView.OnPinListener pinListener = new PinView.OnPinListener() {
            @Override
            public void onDigit(int digit) {
                // Pad digits are appended to pinInput, so the text watcher checks the PIN after
                // each one.
                pinInput.setText(pinInput.getText().toString() + digit);
            }

            @Override
            public void onClear() {

                pinInput.setText("");
            }

            @Override
            public void onDelete() {

                // Delete on an empty field is ignored; otherwise the last character is removed,
                // and that change also passes through the watcher.
                if (pinInput.getText().toString().length() >= 1) {

                    pinInput.setText(pinInput.getText().toString().substring(0, pinInput.getText().toString().length() - 1));

                }


            }
        };
        pinView.setDelegate(pinListener);
        closeButton.setOnClickListener(clickListener);
        adButton.setOnClickListener(clickListener);

        // Init animator
        BannerClickGuard clickGuard = new BannerClickGuard(context, autoGoneView);
        // showLockView and hideLockView later run this host's show and hide tasks for the
        // container.
        adHost = new AdInitHost(context, container, clickGuard, callback);
        // Hide lock if user is pro
        if (this.settings.isPro) container.setVisibility(View.GONE);


        Resources resources = context.getResources();
        int color;
        // Before API 23 the older getColor without a theme argument is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = ResourcesCompat.getColor(resources, R.color.primary_color, null);
        } else {
            color = resources.getColor(R.color.primary_color);
        }
        // Both gradient stops start gray; setMyBackgroundColor later swaps in the app's pair.
        gradientBackground = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.GRAY, Color.GRAY});
        // Middle frame, running from ColorTools.shade of primary_color to primary_color itself,
        // top-left to bottom-right.
        GradientDrawable gradientBackground2 = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{ColorTools.shade(color), color});
        gradientBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientBackground2.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        backgroundAnimation = new AnimationDrawable();
        // Frame order is app gradient for 0 ms, primary gradient for 600 ms, then app gradient for
        // 600 ms, with 300 ms cross-fades, so one play is a flash that ends back on the app
        // colors.
        backgroundAnimation.addFrame(gradientBackground, 0);
        backgroundAnimation.addFrame(gradientBackground2, 600);
        backgroundAnimation.addFrame(gradientBackground, 600);
        backgroundAnimation.setEnterFadeDuration(300);
        backgroundAnimation.setExitFadeDuration(300);
        // Play only once
        backgroundAnimation.setOneShot(true);
        // Add top margin to the button bar
        ((ViewGroup.MarginLayoutParams) buttonBar.getLayoutParams()).topMargin = AppUtils.dpToPx(10);
        // Apply the PIN pad setting
        applyPinSetting();
        // Update colors
        updateColors();

        // Check in a background thread whether WhatsDeleted is installed
        new Thread(new InstalledChecker(this)).start();

    }


    public final void showLockView() {

        // Only lock if user is not pro
        if (!settings.isPro) {
            // When postDeferred is set, the show task is queued on adHost.frame instead of running
            // inside this call.
            if (adHost.postDeferred) {
                adHost.frame.post(adHost.showTask);
            } else {
                adHost.showTask.run();
            }
        }

    }

    /**
     * Update all colors related to the looks of the LockScreenView
     */
    public final void updateColors() {

        // A value above 0 removes the background image: the lock icon is hidden and the container
        // made transparent. Otherwise the icon tint and the container background both use
        // lockScreenBackgroundImageColor.
        if (settings.isLockScreenBackgroundImageRemoved > 0) {

            lockIcon.setVisibility(View.GONE);
            container.setBackgroundColor(Color.TRANSPARENT);
        } else {

            // SRC_IN keeps the icon's shape and replaces its colors with the setting.
            lockIcon.setColorFilter(settings.lockScreenBackgroundImageColor, PorterDuff.Mode.SRC_IN);
            container.setBackgroundColor(settings.lockScreenBackgroundImageColor);


            lockIcon.setVisibility(View.VISIBLE);

        }
        // The PIN button text and the pattern's regular color follow the setting in both branches.
        pinView.setButtonTextColor(settings.lockScreenPinPatternColor);

        patternView.setmRegularColor(settings.lockScreenPinPatternColor);

    }

    public final void hideLockView() {

        // Hides only what showLockView showed, as tracked by adHost.showing; pro users never had
        // it shown.
        if (!settings.isPro && adHost.showing) {
            if (adHost.postDeferred) {
                adHost.frame.post(adHost.hideTask);
            } else {
                adHost.hideTask.run();
            }
        }
    }

    /**
     * Applies a landscape or portrait specific layout change.
     *
     * @param orientation the orientation to change to
     */
    public final void applyOrientation(int orientation) {

        // Portrait stacks the header above the content, each full width with a height of 0.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {

            mainLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
            headerLayout.getLayoutParams().height = 0;
            contentLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
            contentLayout.getLayoutParams().height = 0;

            // Update color
            updateColors();
            // In portrait the PIN pad gets a 5 percent top margin and the pattern sits at the
            // bottom center.
            pinView.setMarginTopPercentAccToHeight(5);
            ((FrameLayout.LayoutParams) patternView.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

        } else {

            // Landscape puts the header and content side by side, each with a width of 0 and full
            // height.
            mainLayout.setOrientation(LinearLayout.HORIZONTAL);
            headerLayout.getLayoutParams().width = 0;
            headerLayout.getLayoutParams().height = LayoutParams.MATCH_PARENT;
            contentLayout.getLayoutParams().width = 0;
            contentLayout.getLayoutParams().height = LayoutParams.MATCH_PARENT;

            // Update color
            lockIcon.setVisibility(View.GONE);
            // Landscape replaces the setting colors with circleNumAccent, hides the lock icon and
            // clears the container background; switching back to portrait restores them through
            // updateColors.
            pinView.setButtonTextColor(context.getResources().getColor(R.color.circleNumAccent));
            patternView.setmRegularColor(context.getResources().getColor(R.color.circleNumAccent));
            pinView.setMarginTopPercentAccToHeight(0);
            ((FrameLayout.LayoutParams) patternView.getLayoutParams()).gravity = Gravity.CENTER;

            container.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Start a background animation
     */
    public final void startBackgroundAnimation() {

        // Posting through bgLayout's queue starts the animation after pending work on that view,
        // not inside the caller.
        bgLayout.post(backgroundAnimation::start);

    }

    /**
     * Set the LockScreenView according to the PIN settings
     */
    public final void applyPinSetting() {

        // Apply the shuffle setting when PIN is the primary or secondary lock
        if ((settings.primary == 3 || settings.secondary == 3)) {

            // The PIN pad is shuffled when shufflePinPad is above 0; the pad is left unchanged
            // when PIN is neither the primary nor the secondary method.
            pinView.setShuffle(settings.shufflePinPad > 0);
        }
    }

    /**
     * Set the debug text
     *
     * @param txt text to set
     */
    public void setDebugText(String txt) {
        debugText.setVisibility(View.VISIBLE);
        debugText.setText(txt);
    }


    /**
     * Change the global settings
     *
     * @param settings new settings
     */
    public void setGlobalSettings(LockSettings settings) {
        // Only the reference changes; the views take the new values the next time ImageUpdater,
        // updateColors or applyPinSetting runs.
        this.settings = settings;
    }

    /**
     * Change the background color of the view to the main color of the app
     *
     * @param packageName the package name of the app
     */
    public void setMyBackgroundColor(String packageName) {

        // Set new background color using gradient
        ColorPair appColors = iconCache.getAppColors(packageName, defaultColors);
        // Recoloring the shared gradient changes both of the frames that use it in
        // backgroundAnimation.
        gradientBackground.setColors(new int[]{appColors.start, appColors.end});


        // Setting the animation as the background shows its current frame; the flash itself plays
        // only through startBackgroundAnimation.
        bgLayout.setBackground(backgroundAnimation);

    }

    /**
     * Interface for some lock screen events
     */
    public interface LockListener {
        /**
         * Receives the method that matched, PIN or PATTERN.
         */
        void onUnlocked(AppWhitelist.UnlockMethod method);

        /**
         * Called when the close button is pressed.
         */
        void onClose();

        boolean isLockEnabled();
    }

}
