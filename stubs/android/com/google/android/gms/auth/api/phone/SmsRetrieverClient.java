package com.google.android.gms.auth.api.phone;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Google Play services' SmsRetrieverClient (play-services-auth-api-phone): starting
 * the retriever always succeeds; the message itself reaches the app as an SMS_RETRIEVED broadcast.
 */
public class SmsRetrieverClient {
    SmsRetrieverClient() {
    }

    public Task<Void> startSmsRetriever() {
        // This always succeeds, whereas the library's task fails without Google Play services.
        return Tasks.forResult(null);
    }
}
