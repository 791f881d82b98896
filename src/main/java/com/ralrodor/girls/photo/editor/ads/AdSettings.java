package com.ralrodor.girls.photo.editor.ads;

import android.content.Context;

import preferences.PreferencesHelper;

/**
 * The ads-enabled setting, kept in the app's preferences under "ads_enabled" (on unless turned
 * off there).
 */
public class AdSettings {

    private final Context context;

    public AdSettings(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean canShowAds() {
        return PreferencesHelper.getPreferences(context).getBoolean("ads_enabled", true);
    }
}
