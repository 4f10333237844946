/*
 * Lets Glide load a Drawable from a package-name string. Glide calls the factory's build, which
 * takes the PackageManager from the stored context. Each request then pairs a cache key with an
 * AppIconFetcher that does the actual icon fetch.
 */
package com.galberia.applock.iconLoader.glide;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import app.icon.fetch.AppIconFetcher;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

// loads app icons by package name
public final class AppIconModelLoader implements ModelLoader<String, Drawable> {

    public final PackageManager packageManager;

    public AppIconModelLoader(PackageManager packageManager
    ) {
        this.packageManager = packageManager;
    }

    @Override
    public final LoadData<Drawable> buildLoadData(
            final String packageName, final int width, final int height, final Options options) {
        // The cache key is the package name alone, so width, height and options never change it. A
        // package's cached icon is reused at every size until it is evicted.
        return new LoadData<>(
                new ObjectKey(packageName), new AppIconFetcher(packageManager, packageName));
    }

    @Override
    public final boolean handles(final String packageName) {
        // Every String is accepted, so any string model with a Drawable target that reaches this
        // loader is treated as a package name.
        return true;
    }

    public static final class AppIconModelLoaderFactory
            implements ModelLoaderFactory<String, Drawable> {


        public final Context context;

        public AppIconModelLoaderFactory(final Context context
        ) {

            this.context = context;
        }

        @Override
        public final ModelLoader<String, Drawable> build(final MultiModelLoaderFactory multiFactory) {
            return new AppIconModelLoader(
                    context.getPackageManager());
        }

        @Override
        public final void teardown() {
        }
    }
}
