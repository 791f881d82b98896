/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not served
 * here. It serves no ad: every load reports failure (no fill) to its listener on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for MobileAds: initialising starts nothing, since no ad is served. */
public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
