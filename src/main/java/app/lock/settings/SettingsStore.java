package app.lock.settings;

import androidx.lifecycle.LiveData;

/**
 * Persistence contract for the single settings row.
 */
public interface SettingsStore {

    /** Whether the lock is switched on (_id_isOn). */
    boolean isEnabled();

    void setIsPro(boolean isPro);

    void saveSettings(LockSettings lockSettings);

    /** The lock type (_primary): 2 = pattern, 3 = PIN. */
    int getLockType();

    String getRecoveryEmail();

    void setPin(String newPass);

    /** Switches the lock on (_id_isOn = 1). */
    void enableLock();

    boolean isPro();

    /** Makes the pattern the lock type (_primary = 2). */
    void setPatternLockType();

    void updatePattern(String pattern);

    void useFingerprintFeature(boolean use);

    LockSettings getSettings();

    void setUserEmail(String email);
    void setEmailTime(long emailTime);
    long getEmailTime();
    void setTempPassword(String tempPassword);

    LiveData<LockSettings> getObservable();
}
