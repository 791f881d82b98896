package model;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * One cell of the outfit catalogue: a bundled drawable id (as a decimal string), a remote url
 * still to download, or the path of a downloaded file; ad rows carry a native ad instead.
 */
public class GalleryItem {
    private String path;
    private boolean downloadRequired;
    private boolean isNew;
    private NativeAd nativeAd;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isDownloadRequired() {
        return downloadRequired;
    }

    public void setDownloadRequired(boolean downloadRequired) {
        this.downloadRequired = downloadRequired;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
