package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

public final class AppUtils {
    private AppUtils() {
    }

    /** Opens the app's store page, in the store app if there is one, else in the browser. */
    public static void openStorePage(Context context, String packageName) {
        try {
            // The market scheme is handled only by a store app. Without one, the start throws
            // ActivityNotFoundException.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            // Falls back to the same page on the web.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static int dpToPx(int dp) {
        // Uses the system display density, not a context's. Example: 16 dp at density 2.75 gives
        // 44 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
