/*
 * Holds one row of the global settings table as mutable, nullable wrapper fields;
 * InsertSettingsAdapter binds these fields and LoadSettingsCallable fills them. The initialisers
 * are the defaults for a new object. rowId 0 matches the row that each Update…Query statement
 * targets with WHERE _id =0.
 */
package app.lock.settings;

import android.graphics.Color;

import java.io.Serializable;

/**
 * Row of the "global" settings table.
 */
public final class LockSettings implements Serializable {

    public Integer rowId = 0;

    /**
     * Both secrets start as "-1" (not set).
     */
    public String pin = "-1";

    public String pattern = "-1";

    public Integer timeout = 0;

    public Integer primary = -1;

    public Integer secondary = 0;

    public Boolean idIsOn = true;

    public Boolean useFingerprint = false;

    public Boolean onlyFingerprint = false;

    public Integer hidePattern = 0;

    public Integer shufflePinPad = 0;

    public Integer captureIntruder = 0;

    public Integer wrongTries = 3;

    public Integer lockNotifications = 0;

    public Integer autoLockNewApps = 0;

    public Boolean isPro = false;

    public Integer isAppRunningFirstTime = 0;

    public String userEmail = null;

    public Long emailTime = 0L;

    public Boolean shouldUseFingerprintActivity = true;

    public String tempPassword = null;

    /**
     * Color.parseColor turns these hex strings into packed ARGB ints; with no alpha given, both
     * colours come out fully opaque.
     */
    public Integer lockScreenBackgroundImageColor = Color.parseColor("#F5F5F5");

    public Integer lockScreenPinPatternColor = Color.parseColor("#3c4043");

    public Integer isLockScreenBackgroundImageRemoved = 0;
}
