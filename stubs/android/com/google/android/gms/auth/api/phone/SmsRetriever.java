package com.google.android.gms.auth.api.phone;

import android.content.Context;

/**
 * Stand-in for Google Play services' SmsRetriever (play-services-auth-api-phone), whose client needs
 * the Google Play services app on the device. Once retrieval is started, a text message carrying
 * the app's hash is delivered to the app as a broadcast with action SMS_RETRIEVED_ACTION and the
 * message text in EXTRA_SMS_MESSAGE.
 */
public final class SmsRetriever {
    public static final String SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
    public static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";

    private SmsRetriever() {
    }

    /**
     * The context is ignored here and the client needs no Play services, unlike the library's
     * getClient.
     */
    public static SmsRetrieverClient getClient(Context context) {
        return new SmsRetrieverClient();
    }
}
