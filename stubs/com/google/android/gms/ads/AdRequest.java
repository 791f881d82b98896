/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not served
 * here. It serves no ad: every load reports failure (no fill) to its listener on the main thread.
 */
package com.google.android.gms.ads;

/** Stand-in for AdRequest: one ad request, made by its Builder. */
public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
