/*
 * Asks for the camera, location, phone-state, microphone and storage permissions, then moves on to
 * MainActivity when the sell button is tapped. onCreate checks all six with hasPermissions and
 * makes a request only if at least one is missing. The system answers in
 * onRequestPermissionsResult, which opens the settings dialog on any refusal. That dialog sends
 * the user to this app's system details page. Tapping the sell button records the first-launch
 * flag and leaves this screen.
 */
package com.example.hp.yaantrabuyback.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.MainActivity;

import android.support.v4.content.ContextCompat;

import app.util.PreferenceHelper;

import yaantra.phoneCash.appDiagnose.R;

public class PermissionActivity extends AppCompatActivity {

    public TextView sellBtn;
    // permission constants
    private static final int PERMISSION_REQ_CODE = 123;
    /**
     * Filled in onCreate and passed to both the check and the request, so the two cover the same
     * six permissions.
     */
    String[] permissions;
    //checks permission validation
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Built non-cancelable, so back or an outside tap cannot dismiss it; the OK button is the only
     * way out and runs the given listener.
     */
    private void showDialog(String title, String msg, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("OK", onClickListener)
                .setCancelable(false)
                .create()
                .show();
    }

    public void showSettingsDialog() {
        showDialog("Permissions mandatory", "All the permissions are required for this app", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens this app's page in system settings, addressed by a package URI built from
                // getPackageName, where refused permissions can be switched on. The process is
                // ended right after this screen is launched.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, 101);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_activity);

        permissions = new String[]{Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE};

        // Requests all six together under PERMISSION_REQ_CODE so the callback below can recognise
        // the answer; when every one is already granted, no request is made.
        if (!hasPermissions(PermissionActivity.this, permissions)) {
            ActivityCompat.requestPermissions(PermissionActivity.this, permissions, PERMISSION_REQ_CODE);
        }

        sellBtn = findViewById(R.id.sell_btn);
        sellBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceHelper preferenceHelper=new PreferenceHelper(PermissionActivity.this);
                // Marks the first launch through PreferenceHelper in the named preferences file.
                // finish then removes this screen, so back from MainActivity does not return here.
                String prefsFile= "yaantra.phoneCash.appDiagnoseqwerty";
                preferenceHelper.putString("FirstLaunch","true",prefsFile);
                Intent intent = new Intent(PermissionActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQ_CODE: {
                // Results come in the order of the requested array. An empty array, which the
                // system can deliver when the request is interrupted, is treated as a refusal.
                // With results GRANTED, DENIED, DENIED the loop reaches index 1, shows the dialog
                // and breaks out of the loop, so the dialog appears once.
                if (grantResults.length > 0) {
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            showSettingsDialog();
                            break;
                        }
                    }

                } else
                    showSettingsDialog();
            }
        }
    }
}
