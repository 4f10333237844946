/*
 * Gives each app package a pair of background colors taken from its launcher icon, and keeps them
 * in one shared in-memory map. getInstance builds the cache on its first call and keeps the
 * PackageManager passed then; later calls return the same object. getAppColors checks the
 * whitelist, then the map. Only on a miss does it load the icon, take its dominant color with
 * Palette and store the result.
 */
package app.lockscreen;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.palette.graphics.Palette;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.color.ColorTools;
import app.icon.IconBitmaps;

import java.util.HashMap;

/**
 * IconColorCache - Caches app icon colors to avoid loading drawables repeatedly
 */
public final class IconColorCache {
    /**
     * The single shared cache, created lazily by getInstance without synchronization.
     */
    public static IconColorCache instance;
    public PackageManager packageManager;
    /**
     * Maps a package name to its computed pair; failed lookups are stored too, as a pair built
     * from 0, so a broken icon is not reloaded on every call.
     */
    public HashMap<String, ColorPair> colorCache;

    public static IconColorCache getInstance(PackageManager packageManager) {
        if (instance == null) {
            IconColorCache cache = new IconColorCache();
            cache.colorCache = new HashMap<>();
            cache.packageManager = packageManager;
            instance = cache;
        }
        return instance;
    }

    /**
     * Whitelisted packages get defaultColors back and are never put in the map.
     */
    public ColorPair getAppColors(String packageName, ColorPair defaultColors) {
        // Whitelisted packages use the default colors
        if (AppWhitelist.whitelist.contains(packageName)) {
            return defaultColors;
        }

        ColorPair cached = colorCache.get(packageName);
        if (cached != null) {
            return cached;
        }

        // Clear cache if too large
        if (colorCache.size() > 100) {
            colorCache.clear();
        }

        // Load and extract colors
        int prim;
        try {
            Bitmap bitmap;
            Drawable drawable = packageManager.getApplicationIcon(packageName);

            try {
                // Fast path for bitmap-backed icons; other drawable types throw ClassCastException
                // here and fall through to the conversion below.
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } catch (ClassCastException e) {
                // Below API 26 no conversion is tried, so the bitmap stays null and the primary
                // color becomes 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Icons that are not bitmaps are converted separately
                    bitmap = IconBitmaps.load(packageManager, packageName);
                } else {
                    bitmap = null;
                }
            }
            if (bitmap == null) {
                FirebaseCrashlytics.getInstance().recordException(new Exception("Bitmap is still null!"));
                prim = 0;
            } else {
                Palette.Swatch swatch = new Palette.Builder(bitmap).generate().getDominantSwatch();
                // A null bitmap, a missing swatch or any exception all give 0 as the primary
                // color, which is fully transparent.
                prim = swatch != null ? swatch.getRgb() : 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            prim = 0;
        }


        // The second color of the pair is derived from the primary by ColorTools.shade, also when
        // the primary is 0.
        int shade = ColorTools.shade(prim);

        ColorPair result = new ColorPair(prim, shade);
        colorCache.put(packageName, result);
        return result;
    }
}
