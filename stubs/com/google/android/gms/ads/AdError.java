/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not served
 * here. It serves no ad: every load reports failure (no fill) to its listener on the main thread.
 */
package com.google.android.gms.ads;

/** Stand-in for AdError: the code, message and domain of a failure. */
public class AdError {

    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return domain + " " + code + ": " + message;
    }
}
