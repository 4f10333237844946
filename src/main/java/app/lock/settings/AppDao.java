package app.lock.settings;

import w0.s_2;

/**
 * getByPackage returns null when no row matches the package.
 */
public interface AppDao {
    void insert(AppRecord app);

    AppRecord getByPackage(String packageName);

    s_2 observeAll();

    void deleteByPackage(String packageName);

    void deleteAll();
}
