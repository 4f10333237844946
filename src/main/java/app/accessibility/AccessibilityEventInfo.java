package app.accessibility;

/** What MyAccessibilityService keeps of the last accessibility event. */
public final class AccessibilityEventInfo {
    /**
     * Both names are null and eventType 0 until an event is kept.
     */
    public CharSequence packageName;
    public CharSequence className;
    public int eventType;
}
