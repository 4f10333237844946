/*
 * Works out the Android version checks once, at class load, for the lock code.
 */
package app.lockscreen;

import android.os.Build;

public final class SdkFlags {
   public static final boolean SDK_O_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
   public static final boolean SDK_S_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
}
