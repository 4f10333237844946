package app.lock.ui;

/**
 * Injects the members of a {@link PermissionState}.
 */
public interface Injector {
    /**
     * Called once per fragment from InjectedFragment.onAttach.
     */
    void inject(PermissionState fragment);
}
