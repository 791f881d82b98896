/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not served
 * here. It serves no ad: every load reports failure (no fill) to its listener on the main thread.
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for NativeAdView: the root view of a native ad's layout, holding the ad shown in it. */
public class NativeAdView extends FrameLayout {

    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    /** Lets go of the ad shown here; the ad itself is destroyed by whoever loaded it. */
    public void destroy() {
        nativeAd = null;
    }
}
