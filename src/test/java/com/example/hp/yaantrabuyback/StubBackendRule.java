/*
 * A JUnit rule that, before each test, starts a fresh stub server, selects environment 1, stores
 * the stub's base URL in the app's preferences, clears the session and sets the default time zone
 * to Asia/Kolkata. After the test, it restores the saved zone and closes the server.
 */
package com.example.hp.yaantrabuyback;

import android.content.Context;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

import app.network.ApiClient;
import app.session.SessionManager;
import app.util.AppConstants;
import stub.backend.StubBackend;

/**
 * Starts the stub backend for one test and points the app at it as the test environment: the base
 * URL SplashScreen stores for AppConstants.environment 1, and a device clock in India Standard Time.
 */
public class StubBackendRule extends ExternalResource {
    public StubBackend backend;
    private TimeZone timeZone;

    @Override
    protected void before() throws Throwable {
        backend = StubBackend.start();
        AppConstants.environment = 1;
        RuntimeEnvironment.getApplication().getSharedPreferences(ApiClient.PREFS_FILE, Context.MODE_PRIVATE).edit()
                .putString("baseUrl", "http://test.api.example/api/partner/").commit();
        // SessionManager is shared across tests, so values left by a previous test would otherwise
        // carry over.
        SessionManager.clearSession();
        timeZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    }

    @Override
    protected void after() {
        TimeZone.setDefault(timeZone);
        backend.close();
    }
}
