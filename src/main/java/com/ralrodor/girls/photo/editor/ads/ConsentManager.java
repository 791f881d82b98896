package com.ralrodor.girls.photo.editor.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Gathers the user's ad consent through the consent SDK before any ad is requested.
 */
public class ConsentManager {

    public interface OnConsentGatheredListener {
        /**
         * @param consentStatus one of ConsentInformation.ConsentStatus, read after the form (if
         *                      any) was dismissed or the update failed
         */
        void onConsentGathered(int consentStatus);
    }

    private final ConsentInformation consentInformation;

    public ConsentManager(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    /**
     * Updates the consent information and shows the consent form where it is required. The
     * listener runs once in every outcome, including a failed update.
     */
    public void gatherConsent(Activity activity, OnConsentGatheredListener listener) {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        consentInformation.requestConsentInfoUpdate(activity, params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity,
                        formError -> listener.onConsentGathered(consentInformation.getConsentStatus())),
                formError -> listener.onConsentGathered(consentInformation.getConsentStatus()));
    }
}
