/*
 * Renders an installed app's icon into a new ARGB_8888 bitmap at the drawable's own size, for
 * places that need a Bitmap.
 */
package app.icon;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public final class IconBitmaps {
    private IconBitmaps() {
    }

    /** Draws an app icon that is not a bitmap (adaptive or vector) into a bitmap. */
    public static Bitmap load(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        Drawable icon = packageManager.getApplicationIcon(packageName);
        // Drawables with no intrinsic size report -1; the floor of 1 keeps createBitmap from
        // failing, so -1 by -1 becomes a 1x1 bitmap.
        int width = Math.max(1, icon.getIntrinsicWidth());
        int height = Math.max(1, icon.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, width, height);
        icon.draw(canvas);
        return bitmap;
    }
}
