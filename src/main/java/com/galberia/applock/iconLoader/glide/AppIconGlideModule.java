/*
 * Registers AppIconModelLoader with Glide, so a String model requested as a Drawable is read as a
 * package name and loaded as that app's icon.
 */
package com.galberia.applock.iconLoader.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class AppIconGlideModule extends AppGlideModule {

    @Override
    public final void registerComponents(
            Context context, Glide glide, Registry registry) {
        registry.append(
                String.class, Drawable.class, new AppIconModelLoader.AppIconModelLoaderFactory(context));
    }
}
