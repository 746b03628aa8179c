/*
 * Diagnostic report screen that shows the collected test results in a four-column grid and posts a
 * JSON report built from the shared SessionManager to the submit URL. The grid reads
 * AppConstants.testItems, and back replaces that list with an empty one so the next run starts
 * clean. deviceState must be set in onCreate before onResume's delayed task calls buildReportJson.
 * Both next buttons open system Settings, and the rescan and home controls only open confirmation
 * dialogs.
 */
package com.example.hp.yaantrabuyback.activity;

import app.network.ApiClient;
import app.callback.ResponseCallback;
import app.session.SessionManager;
import model.TestItem;
import app.util.AppConstants;
import app.util.DialogUtils;
import app.util.LoadingDialog;
import app.util.NetworkUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.Adapter.StatusAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import yaantra.phoneCash.appDiagnose.R;

public class StatusActivity extends AppCompatActivity {
    /**
     * This field is static and assigned in onCreate, so each new instance overwrites the one
     * shared reference.
     */
    public static TextView healthScoreText;
    public RecyclerView itemList;
    public Button nextButton;
    public Button nextButtonAuto;
    Button rescanButton;
    LinearLayout autoButtonLayout;
    LoadingDialog loadingDialog;
    SessionManager deviceState;

    /**
     * Attached to the rescan button; it only shows the home confirmation dialog and leaves any
     * navigation to DialogUtils.
     */
    View.OnClickListener homeClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            DialogUtils.showHomeConfirmDialog(StatusActivity.this, "Are you sure you want to go home ?");
        }
    };

    /**
     * Shared by both next buttons; a failure to start the Settings screen is ignored, and the
     * report screen stays shown.
     */
    View.OnClickListener settingsClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            try {
                StatusActivity.this.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
            } catch (Exception unused) {
            }
        }
    };

    /**
     * Builds a flat JSON object from SessionManager getters plus fixed placeholder values. Any
     * exception while adding keys is printed, and the keys added so far are still returned; for
     * example, a failure at Damage returns every key before it. With org.json, putting a null
     * value removes that key instead of sending JSON null.
     */
    public String buildReportJson() {
        JSONObject reportJson = new JSONObject();
        try {

            // When isFingerprintAvailable is false, N is sent whatever issue value is stored; the
            // face ID block below follows the same rule.
            if(!deviceState.isFingerprintAvailable()) {
                reportJson.put("FingerTouchIDIssue", "N");
            }
            else
            {
                reportJson.put("FingerTouchIDIssue", deviceState.getFingerprintIssue());
            }

            if(!deviceState.isFaceIdAvailable()) {
                reportJson.put("FaceIDIssue", "N");
            }
            else
            {
                reportJson.put("FaceIDIssue", deviceState.getFaceIdIssue());
            }


            reportJson.put("PId", deviceState.getProductId());
            // IsBasePrice is always F, the customer number, employee id and Flag are empty, and
            // UTMSource is a fixed string.
            reportJson.put("IsBasePrice", "F");
            reportJson.put("WifiIssue", deviceState.getWifiIssue());
            reportJson.put("BluetoothIssue", deviceState.getBluetoothIssue());
            reportJson.put("NetworkIssue", deviceState.getNetworkIssue());
            reportJson.put("TouchScreenIssue", deviceState.getTouchScreenIssue());
            reportJson.put("GPSIssue", deviceState.getGpsIssue());
            reportJson.put("FrontCameraIssue", deviceState.getFrontCameraIssue());
            reportJson.put("BackCameraIssue", deviceState.getBackCameraIssue());
            reportJson.put("FlashLightIssue", deviceState.getFlashLightIssue());
            reportJson.put("BatteryHealthIssue", deviceState.getBatteryHealthIssue());
            reportJson.put("SpeakerIssue", deviceState.getSpeakerIssue());
            reportJson.put("ChargingIssue", deviceState.getChargingIssue());
            reportJson.put("VolumeButtonsUpIssue", deviceState.getVolumeUpIssue());
            reportJson.put("VolumeButtonsDownIssue", deviceState.getVolumeDownIssue());
            reportJson.put("VibrationIssue", deviceState.getVibrationIssue());
            reportJson.put("NoBox", deviceState.getNoBox());
            reportJson.put("NoBill", deviceState.getNoBill());
            reportJson.put("Age", deviceState.getAge());
            reportJson.put("SmallScratches",deviceState.getSmallScratches());
            reportJson.put("BigScratches", deviceState.getBigScratches());
            reportJson.put("Spot", deviceState.getSpot());
            reportJson.put("Damage", deviceState.getDamage());
            reportJson.put("CustomerMobileNo", "");
            reportJson.put("EmpId", "");
            reportJson.put("Flag", "");
            reportJson.put("UTMSource", "FKDiagnose");

            reportJson.put("NoCharger", "");//NoCharger is always sent as an empty string
            reportJson.put("Gumming","");
            reportJson.put("GapAndDisplay","");
            reportJson.put("Gumming","");
            reportJson.put("GapAndDisplay","");
            reportJson.put("HardKeyMissing","");
            reportJson.put("CameraGlassDamage","");
            reportJson.put("CameraQualityBad","");
            // Proximity, calling and audio jack values are read from the session here.
            reportJson.put("ProximitySensorIssue",deviceState.getProximitySensorIssue());
            reportJson.put("CallingIssue",deviceState.getCallingIssue());
            reportJson.put("AudioJackIssue",deviceState.getAudioJackIssue());

            deviceState.isCableMissing();
            reportJson.put("NoCable", "");

            deviceState.isAdaptorMissing();
            reportJson.put("NoAdaptor", "");

            deviceState.isEarphoneMissing();
            reportJson.put("NoEarphone", "");

            if((deviceState.isCableMissing() && deviceState.isAdaptorMissing())||deviceState.isCableMissing()||deviceState.isAdaptorMissing()) {
                reportJson.put("NoCharger", "");
            }
            if(!deviceState.isCableMissing() && !deviceState.isAdaptorMissing())
            {
                reportJson.put("NoCharger", "");
            }
            reportJson.put("imei",deviceState.getImei());
            reportJson.put("AppVersion", "Android 2.3");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // toString gives compact JSON, which is the body PostTask sends.
        return reportJson.toString();
    }

//  submit the diagnostic report
       void submitReport(final Activity activity)
        {
            // The report is built when this call runs, so it reflects the SessionManager state
            // after the resume delay. Both callbacks dismiss the loading dialog that onResume
            // showed.
            ApiClient.getInstance(activity).new PostTask(AppConstants.submitReportUrl, buildReportJson(), new ResponseCallback<String>() {
                @Override public void onSuccess(String response) {
                    StatusActivity.this.loadingDialog.dismiss();
                        DialogUtils.logString("TAG ", "PRICE  RES " + response);
                    try {
                        // The reply must be a JSON array of objects, each with a StatusCode.
                        JSONArray responseArray = new JSONArray(response);
                        int i = 0;
                        while (i < responseArray.length()) {
                            // Each element whose code is not 101 shows its own toast, so a reply
                            // of [101, 205, 300] gives two toasts; code 101 gives no feedback.
                            if (!responseArray.getJSONObject(i).getString("StatusCode").equals("101")) {
                                DialogUtils.showToastSafely(StatusActivity.this, "Data submitting Api not working");
                            }
                            i++;
                        }
                    } catch (Exception e) {
                        // Parse failures are only logged and printed; the nested catch guards just
                        // the logging calls.
                        try {
                            DialogUtils.logString("TAG ", "Exception e " + e.toString());
                            e.printStackTrace();
                        } catch (Exception ex) {
                            DialogUtils.logString("TAG ", "Exception  outer e " + ex.toString());
                        }
                    }
                }

                @Override
                public void onError(String response) {
                    StatusActivity.this.loadingDialog.dismiss();
                    // The task's error text is appended without a separator; for example,
                    // onError("timeout") shows "Server Errortimeout".
                    DialogUtils.showToastSafely(activity, "Server Error" + response);
                }
            }).execute();
    }

    /**
     * Returns the shared list itself, so the adapter shows whatever items earlier screens appended
     * to AppConstants.testItems.
     */
    public ArrayList<TestItem> getReportItems() {
        return AppConstants.testItems;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A new empty list replaces the shared one, so the next diagnostic run starts with no
        // items.
        AppConstants.testItems = new ArrayList<>();
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.final_status_activity);
        DialogUtils.setupToolbar(this,"Diagnostic Report");
        // deviceState must be assigned here before onResume's delayed task builds the report.
        deviceState = SessionManager.getInstance();
        this.loadingDialog = new LoadingDialog(this);
        this.nextButton = findViewById(R.id.next_btn);
        this.nextButton.setOnClickListener(this.settingsClickListener);
        this.nextButtonAuto = findViewById(R.id.next_btn_auto);
        this.nextButtonAuto.setOnClickListener(this.settingsClickListener);
        this.autoButtonLayout = findViewById(R.id.layout_auto_btn);
        this.healthScoreText = findViewById(R.id.health_score);

        findViewById(R.id.btn_gotToHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showYesNoHomeDialog(StatusActivity.this, "Are you sure you want to go to the home screen?");
            }
        });

        this.itemList = findViewById(R.id.item_listView);
        // Four cells per row, in the order of AppConstants.testItems.
        this.itemList.setLayoutManager(new GridLayoutManager(this, 4));
        this.itemList.setAdapter(new StatusAdapter(this, getReportItems()));

        this.rescanButton = findViewById(R.id.btn_rescan);
        this.rescanButton.setOnClickListener(this.homeClickListener);
        // Auto mode shows the layout that holds nextButtonAuto and hides the single next button;
        // otherwise the reverse. Both buttons share the Settings listener, so only their placement
        // differs.
        if(deviceState.isAutoMode()) {
            this.autoButtonLayout.setVisibility(View.VISIBLE);
            this.nextButton.setVisibility(View.GONE);
        }
        else
        {
            this.autoButtonLayout.setVisibility(View.GONE);
            this.nextButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Items other than the home action go to default handling; the home action shows the
        // confirmation dialog and returns true to mark the event consumed.
        if (menuItem.getItemId() != R.id.action_goToHome) {
            return super.onOptionsItemSelected(menuItem);
        }
        DialogUtils.showHomeConfirmDialog(this, "Are you sure you want to go home ?");
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        this.loadingDialog.show();
        // Runs on every resume after a 2000 ms delay, so returning from Settings or any other
        // screen submits the report again. The loading dialog is shown before the delay and closed
        // by the request callbacks, or when offline. Nothing is sent once back has closed the screen.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run() {
                if (isFinishing()) return;
                if(NetworkUtils.isConnected(StatusActivity.this)) {
                    StatusActivity.this.submitReport(StatusActivity.this);
                }
                else
                {
                    StatusActivity.this.loadingDialog.dismiss();
                    NetworkUtils.showNoInternetDialog(StatusActivity.this);
                }
            }
        }, 2000);
    }
}
