/*
 * Stand-in for the Google User Messaging Platform SDK (com.google.android.ump:user-messaging-platform),
 * which is not served here. It reaches no consent service: an update fails with an internet error,
 * the consent status stays as stored (unknown on a new install) and no form is ever shown.
 */
package com.google.android.ump;

/** Stand-in for FormError: why a consent update or form failed. */
public class FormError {

    public static final class ErrorCode {
        public static final int INTERNET_ERROR = 2;

        private ErrorCode() {
        }
    }

    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
