package app.sms;

import app.tasks.Task;

/**
 * Stand-in for Google Play services' SmsRetrieverClient (play-services-auth-api-phone): starting
 * the retriever always succeeds; the message itself reaches the app as an SMS_RETRIEVED broadcast.
 */
public class SmsRetrieverClient {
    SmsRetrieverClient() {
    }

    public Task<Void> startSmsRetriever() {
        Task<Void> task = new Task<>();
        task.setResult(null);
        return task;
    }
}
