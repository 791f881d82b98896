/*
 * Stores itself in a static field as it is created, then builds the ad settings, the consent
 * manager and the ads manager, which is given the other two.
 */
package com.ralrodor.girls.photo.editor;

import android.app.Application;

import com.ralrodor.girls.photo.editor.ads.AdSettings;
import com.ralrodor.girls.photo.editor.ads.AdsManager;
import com.ralrodor.girls.photo.editor.ads.ConsentManager;

/**
 * The manifest's Application. Holds the one ads manager, the ads-enabled setting and the consent
 * manager that every screen reaches through getInstance().
 */
public class GirlsPhotoEditorApplication extends Application {

    private static GirlsPhotoEditorApplication instance;

    private AdSettings adSettings;
    private AdsManager adsManager;
    private ConsentManager consentManager;

    public static GirlsPhotoEditorApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line runs. The ads manager is built last because its
        // constructor takes the settings and consent objects.
        instance = this;
        adSettings = new AdSettings(this);
        consentManager = new ConsentManager(this);
        adsManager = new AdsManager(this, adSettings, consentManager);
    }

    public AdsManager getAdsManager() {
        return adsManager;
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public ConsentManager getConsentManager() {
        return consentManager;
    }
}
