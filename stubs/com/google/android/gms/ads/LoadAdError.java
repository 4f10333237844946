// Stand-in for Google Mobile Ads' LoadAdError (see AdView): the only error here is "no fill".
package com.google.android.gms.ads;

public final class LoadAdError {
}
