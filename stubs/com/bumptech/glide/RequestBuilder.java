// Stand-in for Glide's RequestBuilder (see Glide.java): runs the registered model loaders for the
// model and sets the result, or the error drawable, on the view on the main thread.
package com.bumptech.glide;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class RequestBuilder<T> {
    private final Glide glide;
    private final Class<T> resourceClass;
    private final Object model;
    private int errorId;
    private RequestListener<T> listener;

    RequestBuilder(Glide glide, Class<T> resourceClass, Object model) {
        this.glide = glide;
        this.resourceClass = resourceClass;
        this.model = model;
    }

    public RequestBuilder<T> error(int drawableId) {
        this.errorId = drawableId;
        return this;
    }

    public RequestBuilder<T> listener(RequestListener<T> listener) {
        this.listener = listener;
        return this;
    }

    @SuppressWarnings("unchecked")
    public Target<T> into(ImageView view) {
        Target<T> target = new Target<T>() {
        };
        for (Registry.Entry<?, ?> entry : glide.registry.entries) {
            if (!entry.modelClass.isInstance(model) || !resourceClass.isAssignableFrom(entry.dataClass)) {
                continue;
            }
            ModelLoader<Object, T> loader = (ModelLoader<Object, T>) entry.factory.build(new MultiModelLoaderFactory());
            if (!loader.handles(model)) {
                continue;
            }
            // Passes the view's current size, which is 0 before layout; Glide waits for the view
            // to be measured first.
            ModelLoader.LoadData<T> loadData = loader.buildLoadData(model, view.getWidth(), view.getHeight(), new Options());
            Drawable cached = glide.fromMemory(loadData.sourceKey);
            if (cached != null) {
                deliver(view, target, (T) cached, DataSource.MEMORY_CACHE);
                return target;
            }
            DataFetcher<T> fetcher = loadData.fetcher;
            // Only the first matching loader is tried; where Glide would move on to the next
            // loader after a failure, this request just fails.
            fetcher.loadData(Priority.NORMAL, new DataFetcher.DataCallback<T>() {
                @Override
                public void onDataReady(T data) {
                    remember(loadData.sourceKey, data);
                    deliver(view, target, data, fetcher.getDataSource());
                    fetcher.cleanup();
                }

                @Override
                public void onLoadFailed(Exception e) {
                    fail(view, target, e);
                    fetcher.cleanup();
                }
            });
            return target;
        }
        fail(view, target, null);
        return target;
    }

    private void remember(Key key, T data) {
        if (data instanceof Drawable) {
            glide.toMemory(key, (Drawable) data);
        }
    }

    private void deliver(ImageView view, Target<T> target, T resource, DataSource source) {
        onMain(() -> {
            if (listener == null || !listener.onResourceReady(resource, model, target, source, true)) {
                view.setImageDrawable((Drawable) resource);
            }
        });
    }

    private void fail(ImageView view, Target<T> target, Exception cause) {
        GlideException exception = new GlideException("Failed to load resource for " + model, cause);
        onMain(() -> {
            if ((listener == null || !listener.onLoadFailed(exception, model, target, true)) && errorId != 0) {
                view.setImageResource(errorId);
            }
        });
    }

    private static void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
