/*
 * Glide data fetcher that loads the icon synchronously from the PackageManager in loadData and
 * passes it to the callback. A NameNotFoundException is handed to Glide as the failure cause.
 */
package app.icon.fetch;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

/**
 * Fetches the icon of an installed app by its package name; an unknown package fails the load.
 */
public final class AppIconFetcher implements DataFetcher<Drawable> {
    public final PackageManager packageManager;
    public final String packageName;

    public AppIconFetcher(PackageManager packageManager, String packageName) {
        this.packageManager = packageManager;
        this.packageName = packageName;
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super Drawable> callback) {
        try {
            callback.onDataReady(packageManager.getApplicationIcon(packageName));
        } catch (PackageManager.NameNotFoundException e) {
            callback.onLoadFailed(e);
        }
    }

    /**
     * There is nothing to release, because loadData opens no stream or handle.
     */
    @Override
    public void cleanup() {
    }

    @Override
    public DataSource getDataSource() {
        // LOCAL tells Glide the data came from the device, not from the network or its own cache.
        return DataSource.LOCAL;
    }
}
