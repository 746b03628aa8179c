/*
 * Screen that checks for an app update and then hosts the diagnosis fragment. On create it hides
 * the toolbar and, when a network is available, reads the installed version name and sends the
 * stored mobile number to a version-check service. A Status_Code of "101" with a higher server
 * version opens UpdateAppActivity with the returned Url and closes this screen. On each resume it
 * registers a Bluetooth state callback that writes the connection state into the SessionManager,
 * and it adds a DiagnoseFragment if the container is still empty.
 */
package com.example.hp.yaantrabuyback;

import app.session.SessionManager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;

import callback.BluetoothStateCallback;
import app.callback.ResponseCallback;
import app.checkout.DiagnoseFragment;
import app.network.ApiClient;
import app.util.AppConstants;
import app.util.DialogUtils;
import app.util.LoadingDialog;
import app.util.NetworkUtils;
import app.util.PreferenceHelper;

import com.example.hp.yaantrabuyback.activity.UpdateAppActivity;
import com.example.hp.yaantrabuyback.broadcsatReceiver.BluetoothBroadCastReceiver;

import org.json.JSONArray;
import org.json.JSONObject;

import yaantra.phoneCash.appDiagnose.R;

public class MainActivity extends AppCompatActivity {

    /**
     * Shared session singleton; onResume writes the Bluetooth status into it.
     */
    SessionManager session;
    /**
     * Shown before the version request and dismissed in both of its callbacks.
     */
    LoadingDialog progressDialog;
    /**
     * Source of the stored login flag and mobile number sent with the version request.
     */
    PreferenceHelper preferences;


    @Override
    public void onBackPressed() {
        // Back always finishes the activity instead of popping the fragment added in onResume.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content is set on the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_main);
        progressDialog = new LoadingDialog(this);
        session = SessionManager.getInstance();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar becomes the action bar and is then hidden straight away.
        getSupportActionBar().hide();
        preferences = new PreferenceHelper(this);
        // The light status bar flag exists only from API 23; it draws dark status bar icons.
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // Without a network no request is made; only the no-internet dialog is shown.
        if (NetworkUtils.isConnected(this)) {
            checkCurrentVersion(this);
        } else {
            NetworkUtils.showNoInternetDialog(this);
        }
    }

    /**
     * Reads the installed versionName and hands it to checkVersionOnServer; if the package lookup
     * fails, nothing is sent.
     */
    public void checkCurrentVersion(Activity activity) {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            DialogUtils.logString("TAG", "Version Name  = " + packageInfo.versionName);
            checkVersionOnServer(activity, packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    public void checkVersionOnServer(final Activity activity, final String version) {
        progressDialog.show();
        JSONObject jsonObject =new JSONObject();
        try {
            String mobileNumber="";
            // Only when the stored LOGIN value is the string "true" is the stored mobile number
            // sent; otherwise MobileNo stays empty.
            if(preferences.getString("LOGIN","YaantraBuyBackV2yaantra.phoneCash.appDiagnose").equals("true"))
            {
                mobileNumber=preferences.getString("MobileNumber","YaantraBuyBackV2yaantra.phoneCash.appDiagnose");
            }

            jsonObject.put("MobileNo", mobileNumber);
            jsonObject.put("Flag", "FKDAndroid");

            // The body carries a fixed AppVersion string; the installed version passed in is used
            // only for the comparison in onSuccess.
            jsonObject.put("AppVersion", "Android_FK_2.3");



        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sends the JSON body to CHECK_VERSION_URL through ApiClient's PostTask; execute starts
        // it, and the result arrives in onSuccess or onError.
        ApiClient.getInstance(activity).new PostTask(AppConstants.CHECK_VERSION_URL, jsonObject.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                progressDialog.dismiss();

                try {
                    // The response must be a JSON array whose first object holds Status_Code,
                    // version and Url; any other shape throws and ends in the catch, which shows a
                    // toast.
                    JSONArray jsonarray = new JSONArray(response);
                    JSONObject versionInfo = jsonarray.getJSONObject(0);

                    // Only a Status_Code of "101" leads to the comparison; any other value just
                    // logs.
                    if (versionInfo.getString("Status_Code").equals("101")) {

                        // Open the update screen when the server reports a newer version.
                        String[] serverParts = versionInfo.getString("version").split("\\.");
                        // Versions compare part by part as whole numbers: installed 2.9 against
                        // server 2.10 opens the update screen. A part that is not a number lands in
                        // the catch.
                        String[] installedParts = version.split("\\.");
                        int newer = 0;
                        // The loop stops at the first part that differs, and a missing part counts
                        // as 0, so server 2.3.0 against installed 2.3 compares equal and no update
                        // opens.
                        for (int i = 0; newer == 0 && i < Math.max(serverParts.length, installedParts.length); i++) {
                            newer = Integer.compare(i < serverParts.length ? Integer.parseInt(serverParts[i]) : 0,
                                    i < installedParts.length ? Integer.parseInt(installedParts[i]) : 0);
                        }
                        if (newer > 0) {
                            Intent intent = new Intent(activity, UpdateAppActivity.class);
                            intent.putExtra("url", versionInfo.getString("Url"));
                            startActivity(intent);
                            // Finishing here removes this screen, so going back from the update
                            // screen does not return to it.
                            finish();
                        } else {
                            DialogUtils.logString("TAG", "No app update found");
                        }
                    } else {
                        DialogUtils.logString("TAG ", "App update not available");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtils.showToastSafely(activity, "Update API Not Working !");
                }
            }

            @Override
            public void onError(String response) {
                // On error the dialog is closed and no update screen opens.
                progressDialog.dismiss();
            }
        }).execute();

    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // The callback is set again on every resume; if setting it throws, the session records
            // Bluetooth as disconnected.
            BluetoothBroadCastReceiver.setStateCallback(new BluetoothStateCallback() {
                @Override
                public void onStateChanged(boolean isConnected) {
                    DialogUtils.logBoolean("TAG ", isConnected);
                    session.setBluetoothStatus(isConnected);
                }
            });
        } catch (Exception e) {
            session.setBluetoothStatus(false);
        }
        // The first resume adds the DiagnoseFragment; later resumes keep the one already shown.
        if (getSupportFragmentManager().findFragmentById(R.id.mainFragmnrt) == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.mainFragmnrt, new DiagnoseFragment());
            // The transaction goes on the back stack, but onBackPressed finishes the activity
            // rather than popping it.
            transaction.addToBackStack(null);
            transaction.commit();
        }

    }


    /**
     * Adds nothing beyond the default stop handling.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }
}
