/*
 * Posts a JSON payload to a URL. Each intent given to this IntentService carries the target in its
 * "URL" extra and the body in its "JSON" extra, and onHandleIntent hands both to ApiClient's
 * PostTask.
 */
package com.example.hp.yaantrabuyback.activity.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import app.network.ApiClient;
import app.callback.ResponseCallback;

public class SendDownloadCountService extends IntentService {
    public SendDownloadCountService() {
        super("SendDownloadCountService");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        String url = workIntent.getStringExtra("URL");
        String json = workIntent.getStringExtra("JSON");

        Log.e("TAG", "CBACKGROUND SERVICES  :" + url + " JSON " + json);
        // Both callback methods are empty, so the sender of the intent is not told whether the
        // post worked.
        ApiClient.getInstance(this).new PostTask(url, json, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String message) {

            }
            @Override
            public void onError(String message) {
            }
        }).execute();


    }

}
