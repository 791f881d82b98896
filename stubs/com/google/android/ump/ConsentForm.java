/*
 * Stand-in for the Google User Messaging Platform SDK (com.google.android.ump:user-messaging-platform),
 * which is not served here. It reaches no consent service: an update fails with an internet error,
 * the consent status stays as stored (unknown on a new install) and no form is ever shown.
 */
package com.google.android.ump;

/** Stand-in for ConsentForm; only its dismissal listener is used. */
public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
