/*
 * Checks the permission screen under Robolectric. One test reads which permissions the activity
 * requested during setup, clicks Sell, and checks three results: the first-launch flag in shared
 * preferences, the home screen started next, and the activity finishing. The other test feeds a
 * result with one denial straight into onRequestPermissionsResult and reads the title of the
 * dialog that follows.
 */
package com.example.hp.yaantrabuyback.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.MainActivity;
import com.example.hp.yaantrabuyback.TestScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import yaantra.phoneCash.appDiagnose.R;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    @Test
    public void asksForTheMissingPermissionsAndSellOpensTheHomeScreen() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();

        // getLastRequestedPermission holds the array from the activity's latest permission
        // request. containsAll only needs these four among them, so asking for extra permissions
        // does not fail the test.
        List<String> asked = Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.containsAll(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO)));

        activity.findViewById(R.id.sell_btn).performClick();
        // Sell must store the string "true" under FirstLaunch in this preferences file.
        // SplashScreenTest seeds the same file, key and value to skip to the home screen, so the
        // two must stay in step.
        assertEquals("true", RuntimeEnvironment.getApplication()
                .getSharedPreferences("yaantra.phoneCash.appDiagnoseqwerty", Context.MODE_PRIVATE).getString("FirstLaunch", ""));
        assertEquals(MainActivity.class.getName(), TestScreens.nextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDeniedPermissionShowsTheMandatoryDialog() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();

        // PERMISSION_GRANTED is 0 in Android, so the four trailing zeros are grants and only the
        // second entry is a denial. The six results pair by index with the entries of
        // activity.permissions.
        activity.onRequestPermissionsResult(123, activity.permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, 0, 0, 0, 0});
        // Idling the main looper runs whatever the result handler posted, so the dialog exists
        // before ShadowDialog is read.
        shadowOf(getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title is read through the appcompat alertTitle id because the dialog is the
        // support-library AlertDialog.
        assertEquals("Permissions mandatory",
                ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
    }
}
