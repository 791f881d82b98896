/*
 * Stand-in for the Google User Messaging Platform SDK (com.google.android.ump:user-messaging-platform),
 * which is not served here. It reaches no consent service: an update fails with an internet error,
 * the consent status stays as stored (unknown on a new install) and no form is ever shown.
 */
package com.google.android.ump;

/** Stand-in for ConsentRequestParameters, made by its Builder. */
public class ConsentRequestParameters {

    ConsentRequestParameters() {
    }

    public static class Builder {

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
