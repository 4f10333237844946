// Stand-in for Glide (com.github.bumptech.glide), which no registry here serves: only the members
// this app calls. Without Glide's annotation processor, the app's module is found the way Glide
// finds manifest modules: an application <meta-data> whose value is "GlideModule". Requests run
// through the model loaders that the module registers; results are kept in a small memory cache.
package com.bumptech.glide;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.module.AppGlideModule;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Glide {
    private static final int MEMORY_CACHE_ENTRIES = 100;
    private static Glide glide;

    final Registry registry = new Registry();
    private final RequestManager requestManager = new RequestManager(this);
    /**
     * Bounded to 100 entries in access order, whereas Glide bounds its memory cache by byte size.
     */
    private final Map<Key, Drawable.ConstantState> memoryCache =
            new LinkedHashMap<Key, Drawable.ConstantState>(16, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<Key, Drawable.ConstantState> eldest) {
                    return size() > MEMORY_CACHE_ENTRIES;
                }
            };

    /**
     * Only registerComponents is called on each module; Glide also calls applyOptions first.
     */
    public static synchronized Glide get(Context context) {
        if (glide == null) {
            Context app = context.getApplicationContext();
            glide = new Glide();
            for (AppGlideModule module : manifestModules(app)) {
                module.registerComponents(app, glide, glide.registry);
            }
        }
        return glide;
    }

    public static RequestManager with(Context context) {
        return get(context).requestManager;
    }

    /**
     * Callable from any thread, unlike Glide's clearMemory(), which throws off the main thread.
     */
    public synchronized void clearMemory() {
        memoryCache.clear();
    }

    synchronized Drawable fromMemory(Key key) {
        Drawable.ConstantState state = memoryCache.get(key);
        return state == null ? null : state.newDrawable();
    }

    synchronized void toMemory(Key key, Drawable drawable) {
        if (drawable.getConstantState() != null) {
            memoryCache.put(key, drawable.getConstantState());
        }
    }

    private static List<AppGlideModule> manifestModules(Context context) {
        List<AppGlideModule> modules = new ArrayList<>();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return modules;
            }
            for (String key : metaData.keySet()) {
                if ("GlideModule".equals(metaData.get(key))) {
                    modules.add((AppGlideModule) Class.forName(key).getDeclaredConstructor().newInstance());
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Unable to load the Glide module", e);
        }
        return modules;
    }
}
