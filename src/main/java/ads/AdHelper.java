package ads;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Keeps the native ad preloaded by the ads manager, so a screen can show it at once instead of
 * waiting for a new load.
 */
public class AdHelper {

    private NativeAd nativeAd;

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        // A replaced ad is no longer shown anywhere, so it is destroyed.
        if (this.nativeAd != null && this.nativeAd != nativeAd) {
            this.nativeAd.destroy();
        }
        this.nativeAd = nativeAd;
    }
}
