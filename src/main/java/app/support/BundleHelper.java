/*
 * Builds a new Bundle whose only entry is the boolean true under "value".
 */
package app.support;

import android.os.Bundle;

public final class BundleHelper {
    public static Bundle createBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("value", true);
        return bundle;
    }
}
