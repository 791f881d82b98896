/*
 * Stand-in for the Google User Messaging Platform SDK (com.google.android.ump:user-messaging-platform),
 * which is not served here. It reaches no consent service: an update fails with an internet error,
 * the consent status stays as stored (unknown on a new install) and no form is ever shown.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/** Stand-in for UserMessagingPlatform: the consent information and the consent form. */
public final class UserMessagingPlatform {

    private static final String PREFS = "com.google.android.ump.stand_in";
    private static final String KEY_STATUS = "consent_status";

    private static StoredConsentInformation consentInformation;

    private UserMessagingPlatform() {
    }

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        Context appContext = context.getApplicationContext();
        if (consentInformation == null || consentInformation.context != appContext) {
            consentInformation = new StoredConsentInformation(appContext);
        }
        return consentInformation;
    }

    /**
     * Shows the form only while consent is REQUIRED; there is no form to load here, so that case
     * reports an error. Otherwise the listener hears a dismissal without error.
     */
    public static void loadAndShowConsentFormIfRequired(Activity activity,
                                                        ConsentForm.OnConsentFormDismissedListener listener) {
        int status = getConsentInformation(activity).getConsentStatus();
        FormError error = status == ConsentInformation.ConsentStatus.REQUIRED
                ? new FormError(FormError.ErrorCode.INTERNET_ERROR, "The consent form could not be loaded.")
                : null;
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(error));
    }

    /** Consent status kept in the app's private preferences, as the SDK keeps it across launches. */
    private static final class StoredConsentInformation implements ConsentInformation {

        final Context context;

        StoredConsentInformation(Context context) {
            this.context = context;
        }

        private SharedPreferences prefs() {
            return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             OnConsentInfoUpdateSuccessListener successListener,
                                             OnConsentInfoUpdateFailureListener failureListener) {
            new Handler(Looper.getMainLooper()).post(() -> failureListener.onConsentInfoUpdateFailure(
                    new FormError(FormError.ErrorCode.INTERNET_ERROR, "No consent service is reachable.")));
        }

        @Override
        public int getConsentStatus() {
            return prefs().getInt(KEY_STATUS, ConsentStatus.UNKNOWN);
        }

        @Override
        public boolean canRequestAds() {
            int status = getConsentStatus();
            return status == ConsentStatus.NOT_REQUIRED || status == ConsentStatus.OBTAINED;
        }
    }
}
