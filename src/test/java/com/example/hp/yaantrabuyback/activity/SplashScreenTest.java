/*
 * Checks the start-up routing of SplashScreen against a stub backend. On a first launch the screen
 * fetches a token, stores it, and moves on to PermissionActivity. A stored FirstLaunch flag sends
 * it to the home screen instead. A non-India default time zone makes it show a mismatch dialog and
 * start nothing, and having no network makes it show a No Internet dialog without contacting the
 * backend.
 */
package com.example.hp.yaantrabuyback.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.MainActivity;
import com.example.hp.yaantrabuyback.StubBackendRule;
import com.example.hp.yaantrabuyback.TestScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.TimeZone;

import app.network.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    @Rule
    public StubBackendRule stub = new StubBackendRule();

    @Test
    public void firstLaunchStoresTheTokenAndAsksForPermissions() {
        // With no FirstLaunch flag in preferences, setup takes the first-launch path.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        Intent next = TestScreens.nextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        String token = RuntimeEnvironment.getApplication().getSharedPreferences(ApiClient.PREFS_FILE, Context.MODE_PRIVATE)
                .getString("authToken", "");
        // The stored token is "bearer " followed by 32 lowercase hex characters; the token itself
        // is the failure message, so a bad value is shown.
        assertTrue(token, token.matches("bearer [0-9a-f]{32}"));
        // The token request is a form-encoded password grant, starting with grant_type and then
        // UserName.
        assertTrue(stub.backend.last("token").body().startsWith("grant_type=password&UserName="));
    }

    @Test
    public void laterLaunchOpensTheHomeScreen() {
        // commit writes synchronously, so the flag is in place before the splash screen reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("yaantra.phoneCash.appDiagnoseqwerty", Context.MODE_PRIVATE)
                .edit().putString("FirstLaunch", "true").commit();
        Robolectric.buildActivity(SplashScreen.class).setup();

        assertEquals(MainActivity.class.getName(), TestScreens.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDeviceClockOutsideIndiaTimeShowsTheMismatchDialog() {
        // Setting the JVM default zone to UTC puts the device clock outside India time.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Robolectric.buildActivity(SplashScreen.class).setup();

        TestScreens.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Date Time Miss Match Error",
                ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // No next activity may be started while the mismatch dialog stands.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void offlineShowsTheNoInternetDialogAndAsksNothing() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the connectivity check.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashScreen.class).setup();
        shadowOf(getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Internet", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // The backend must receive no request at all, the token fetch included.
        assertTrue(stub.backend.received().isEmpty());
    }
}
