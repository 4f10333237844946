// Stand-in for Glide's DataFetcher (see Glide.java).
package com.bumptech.glide.load.data;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

/**
 * Lacks Glide's cancel() and getDataClass().
 */
public interface DataFetcher<T> {
    void loadData(Priority priority, DataCallback<? super T> callback);

    void cleanup();

    DataSource getDataSource();

    interface DataCallback<T> {
        void onDataReady(T data);

        void onLoadFailed(Exception e);
    }
}
