/*
 * Declares storage operations on per-app lock records: insert, lookup by package, list, observe
 * one record, and delete.
 */
package app.lock.settings;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface AppDao {
    void insert(AppRecord app);

    AppRecord getByPackage(String packageName);

    LiveData<AppRecord> observeRecentsLock();

    List<AppRecord> getAll();

    void deleteByPackage(String packageName);

    void deleteAll();
}
