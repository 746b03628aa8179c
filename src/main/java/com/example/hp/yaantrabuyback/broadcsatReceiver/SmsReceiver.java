/*
 * Takes an OTP out of SMS Retriever broadcasts and hands it to one static listener, which each
 * setOtpListener call replaces. A message that arrives while no listener is set is lost.
 */
package com.example.hp.yaantrabuyback.broadcsatReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.callback.SmsListener;
import com.google.android.gms.auth.api.phone.SmsRetriever;

/**
 * Receives the text message handed over by the SMS Retriever, takes the 6-digit OTP out of it and
 * passes it to the listener the OTP screen set.
 */
public class SmsReceiver extends BroadcastReceiver {
    /**
     * Matches six digits with no digit directly before or after them. "OTP 482913." gives 482913,
     * while a run of seven digits such as 4829135 gives no match.
     */
    private static final Pattern OTP_PATTERN = Pattern.compile("(?<!\\d)(\\d{6})(?!\\d)");
    private static SmsListener otpListener;

    public static void setOtpListener(SmsListener listener) {
        otpListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        String message = extras == null ? null : extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
        if (message == null) {
            return;
        }
        Matcher matcher = OTP_PATTERN.matcher(message);
        // find takes the first run that qualifies, so in a message with two six-digit numbers the
        // earlier one is passed on.
        if (matcher.find() && otpListener != null) {
            otpListener.onOtpReceived(matcher.group(1));
        }
    }
}
