package app.webview;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class WebViewPackages {
    public static final int NONE = 0;

    static {
        // Parsed once on class load; the results are not kept.
        Uri.parse("*");
        Uri.parse("");
    }

    /**
     * Reflects on a hidden framework class. Any of the four declared exceptions reaches the
     * caller, for example when the method is absent.
     */
    @SuppressLint("PrivateApi")
    public static PackageInfo getWebViewPackageInfo() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Reads the loaded WebView package through the hidden WebViewFactory API.
        Class<?> webviewFactory = Class.forName("android.webkit.WebViewFactory");
        Method getWedkit = webviewFactory.getMethod("getLoadedPackageInfo");
        // The method is static, so the receiver passed to invoke is null.
        return (PackageInfo) getWedkit.invoke(null);
    }
}
