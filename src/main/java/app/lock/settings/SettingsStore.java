package app.lock.settings;

import w0.s_2;

/**
 * Persistence contract for the single settings row.
 */
public interface SettingsStore {

    boolean isFingerprintEnabled();

    void setIsPro(boolean isPro);

    void saveSettings(LockSettings lockSettings);

    int getWrongTries();

    String getPin();

    void setPin(String newPass);

    void clearWrongTries();

    boolean isAppRunningFirstTime();

    /**
     * Wrong-try counting is kept in the settings row, not in memory.
     */
    void incrementWrongTries();

    LockSettings getSettings();

    void setUserEmail(String email);
    void setEmailTime(long l);
    long getEmailTime();
    void setTempPassword(String pas);

    s_2 getObservable();
}
