/*
 * Launch screen that, on each resume, tries to switch Bluetooth on and records the outcome in the
 * shared SessionManager. When the device is online, it then stores the API base URL for the
 * configured environment and requests an auth token. onCreate must run first, because it creates
 * the preference helper and loading dialog that every later step uses. The token callback saves
 * the token and opens MainActivity or PermissionActivity, depending on the stored FirstLaunch
 * flag.
 */
package com.example.hp.yaantrabuyback.activity;

import callback.BluetoothStateCallback;
import app.callback.ResponseCallback;
import app.network.ApiClient;
import app.session.SessionManager;
import app.util.AppConstants;
import app.util.DialogUtils;
import app.util.LoadingDialog;
import app.util.NetworkUtils;
import app.util.PreferenceHelper;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.example.hp.yaantrabuyback.MainActivity;
import com.example.hp.yaantrabuyback.broadcsatReceiver.BluetoothBroadCastReceiver;

import org.json.JSONObject;

import yaantra.phoneCash.appDiagnose.R;

public class SplashScreen extends AppCompatActivity {
    LoadingDialog loadingDialog;
    PreferenceHelper preferenceStore;

    /**
     * baseUrl is written before any network call, so the token request and later requests read the
     * URL for this environment.
     */
    public void setupBaseUrl(Activity activity) {
            // pick the API base URL for the configured environment
            int env = AppConstants.environment;
            // Environment 1 and 2 pick the first two hosts; any other value, including 0, falls
            // through to the https host.
            if (env == 1) {
                this.preferenceStore.putString("baseUrl", "http://test.api.example/api/partner/", "YaantraBuyBackV2yaantra.phoneCash.appDiagnoseBASE_URL");
            } else if (env == 2) {
                this.preferenceStore.putString("baseUrl", "http://staging.api.example/api/partner/", "YaantraBuyBackV2yaantra.phoneCash.appDiagnoseBASE_URL");
            } else {
                this.preferenceStore.putString("baseUrl", "https://api.example/api/partner/", "YaantraBuyBackV2yaantra.phoneCash.appDiagnoseBASE_URL");
            }
            // Connectivity is checked again here, so a direct call while offline shows the dialog
            // instead of sending a request.
            if(NetworkUtils.isConnected(this)) {
                fetchAuthToken(activity);
            }
            else
            {
                NetworkUtils.showNoInternetDialog(this);
            }
    }

    /**
     * Sends a password-grant form body through ApiClient's token task and handles the reply in the
     * callback. The activity argument supplies the ApiClient context and the toast target, while
     * storage and navigation go through this SplashScreen.
     */
    public void fetchAuthToken(final Activity activity) {
        ApiClient.getInstance(activity).new TokenRequestTask("grant_type=password&UserName=USERNAME_PLACEHOLDER" + "&Password=PASSWORD_PLACEHOLDER", new ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                SplashScreen.this.loadingDialog.dismiss();
                try {

                    // The task can answer with the literal dateTimeError instead of JSON; only the
                    // mismatch dialog is shown, and no token is stored and no screen is opened.
                    if (response.equals("dateTimeError")) {
                        DialogUtils.showDateTimeMismatchDialog(SplashScreen.this, "Device Date & Time is not matched with India Standard Time(GMT+5:30)");
                        return;
                    }
                    JSONObject responseJson = new JSONObject(response);
                    String accessToken = responseJson.getString("access_token");
                    // For example, token_type bearer and access_token abc123 give the stored value
                    // "bearer abc123".
                    String authToken = responseJson.getString("token_type") + " " + accessToken;
                    SplashScreen.this.preferenceStore.putString("authToken", authToken, "YaantraBuyBackV2yaantra.phoneCash.appDiagnoseBASE_URL");
                    try {
                        // Only the exact string true leads to MainActivity and any other value to
                        // PermissionActivity; if reading or comparing the flag throws, the inner
                        // catch also opens PermissionActivity.
                        String firstLaunch = SplashScreen.this.preferenceStore.getString("FirstLaunch", "yaantra.phoneCash.appDiagnoseqwerty");
                        if (firstLaunch.equals("true")) {
                            Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                            SplashScreen.this.startActivity(intent);
                        } else {
                            Intent intent = new Intent(SplashScreen.this, PermissionActivity.class);
                            SplashScreen.this.startActivity(intent);
                        }
                        // Finishing removes the splash screen, so back from the next screen does
                        // not return here and rerun onResume.
                        SplashScreen.this.finish();
                    } catch (Exception e) {
                        Intent intent = new Intent(SplashScreen.this, PermissionActivity.class);
                        SplashScreen.this.startActivity(intent);
                        SplashScreen.this.finish();
                    }
                } catch (Exception e) {
                    // A body that is not JSON, or lacks access_token or token_type, ends here with
                    // a toast and no navigation.
                    DialogUtils.showToastSafely(activity, "Token API Not Working !");
                }
            }

            @Override
            public void onError(String response) {
                // On error the dialog is only dismissed, and the splash screen stays shown with
                // nothing else happening.
                SplashScreen.this.loadingDialog.dismiss();
            }
        }).execute();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // FEATURE_NO_TITLE must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(bundle);
        setContentView(R.layout.splashscreen_yaantra);
        // Both helpers are created here because onResume and the token callback both use them.
        this.loadingDialog=new LoadingDialog(this);
        this.preferenceStore = new PreferenceHelper(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Bluetooth status goes into the SessionManager singleton so other screens can read it.
        final SessionManager session = SessionManager.getInstance();
        try {
            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            if (defaultAdapter != null) {
                // Status is set to true as soon as enable is requested, without waiting for the
                // adapter to turn on.
                defaultAdapter.enable();
                session.setBluetoothStatus(true);
                try {
                    // The receiver callback keeps the session status in step with later Bluetooth
                    // state changes.
                    BluetoothBroadCastReceiver.setStateCallback(new BluetoothStateCallback() {
                        @Override
                        public void onStateChanged(boolean enabled) {
                            DialogUtils.logBoolean("TAG ", enabled);
                            session.setBluetoothStatus(enabled);
                        }
                    });
                } catch (Exception unused) {
                    session.setBluetoothStatus(false);
                }
            } else {
                session.setBluetoothStatus(false);
            }
        } catch (Exception unused) {
            // Any exception while getting or enabling the adapter records Bluetooth as off rather
            // than stopping the launch flow.
            session.setBluetoothStatus(false);
        }

        // This step runs on every resume, so coming back to this screen sets the base URL again
        // and requests a new token.
        if(NetworkUtils.isConnected(this)) {
            setupBaseUrl(this);
        }
        else
        {
            NetworkUtils.showNoInternetDialog(this);
        }
    }

}
