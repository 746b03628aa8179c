/*
 * Report screen that shows the device's brand, model, RAM/ROM and IMEI, plus an optional
 * verification code. The test results are split into three grids: connectivity, touch and camera.
 * After each resume it posts a report built from the SessionManager singleton. That report adds
 * RAM, ROM, model code, verification fields and hardware details, and a failed or unreadable reply
 * opens a retry dialog that resubmits. onResume sends the user to MainActivity instead when no
 * model name is stored. Back replaces AppConstants.testItems with an empty list.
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
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.Adapter.TestSummaryAdapter;
import com.example.hp.yaantrabuyback.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import yaantra.phoneCash.appDiagnose.R;

public class StatusActivityNew extends AppCompatActivity {
    TextView txtStorage;
    TextView txtBrand;
    TextView txtModel;
    TextView txtImei;
    /**
     * Hidden in onCreate when the verification code is null or empty, matching the No branch of
     * the report's isOtpSelected.
     */
    LinearLayout otpLayout;
    public RecyclerView connectivityList;
    public RecyclerView touchList;
    public RecyclerView cameraList;
    public Button nextButton;
    public Button nextButtonAuto;
    Button rescanButton;
    LinearLayout autoButtonLayout;
    LoadingDialog loadingDialog;
    SessionManager deviceState;
    TextView verificationCodeText;
    /**
     * Attached to the rescan button; it only opens the home confirmation dialog.
     */
    View.OnClickListener homeClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            DialogUtils.showHomeConfirmDialog(StatusActivityNew.this, "Are you sure you want to go home ?");
        }
    };

    /**
     * Shared by both next buttons; a failure to open Settings is ignored.
     */
    View.OnClickListener settingsClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            try {
                StatusActivityNew.this.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
            } catch (Exception unused) {
            }
        }
    };

    /**
     * The dialog cannot be cancelled, so the user leaves it only through Try Again. That button
     * resubmits the whole report when online, or shows the no-internet dialog instead. The loading
     * dialog is not shown again for the retry.
     */
    void showErrorDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Error Message");
        builder.setCancelable(false);
        builder.setMessage("\nSomething went wrong. Please try again");
        builder.setIcon(R.drawable.flipkart_dialog).setCancelable(false).setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                if (NetworkUtils.isConnected(activity)) {
                    StatusActivityNew.this.submitReport(activity);
                } else {
                    NetworkUtils.showNoInternetDialog(activity);
                }
            }
        });
        builder.create().show();
    }

    /**
     * Uses the same field set as StatusActivity's report, but adds RAM, ROM, verification fields,
     * ModelCode, a different AppVersion and deviceHardwareInfo. ProximitySensorIssue is always
     * empty here. A null value from a getter removes that key, because org.json drops null puts.
     */
    public String buildReportJson() {
        JSONObject reportJson = new JSONObject();
        try {

            // When isFingerprintAvailable is false, N is sent whatever issue value is stored; the
            // face ID block below works the same way.
            if (!deviceState.isFingerprintAvailable()) {
                reportJson.put("FingerTouchIDIssue", "N");
            } else {
                reportJson.put("FingerTouchIDIssue", deviceState.getFingerprintIssue());
            }

            if (!deviceState.isFaceIdAvailable()) {
                reportJson.put("FaceIDIssue", "N");
            } else {
                reportJson.put("FaceIDIssue", deviceState.getFaceIdIssue());
            }


            reportJson.put("PId", deviceState.getProductId());
            // IsBasePrice is always F, the customer number, employee id and Flag are empty, and
            // UTMSource is fixed.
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
            reportJson.put("SmallScratches", deviceState.getSmallScratches());
            reportJson.put("BigScratches", deviceState.getBigScratches());
            reportJson.put("Spot", deviceState.getSpot());
            reportJson.put("Damage", deviceState.getDamage());
            reportJson.put("CustomerMobileNo", "");
            reportJson.put("EmpId", "");
            reportJson.put("Flag", "");
            reportJson.put("UTMSource", "FKDiagnose");

            reportJson.put("NoCharger", "");//NoCharger is always sent as an empty string
            reportJson.put("Gumming", "");
            reportJson.put("GapAndDisplay", "");
            reportJson.put("Gumming", "");
            reportJson.put("GapAndDisplay", "");
            reportJson.put("HardKeyMissing", "");
            reportJson.put("CameraGlassDamage", "");
            reportJson.put("CameraQualityBad", "");
            // Proximity is sent empty here, while StatusActivity sends the stored value.
            reportJson.put("ProximitySensorIssue", "");
            reportJson.put("CallingIssue", deviceState.getCallingIssue());
            reportJson.put("AudioJackIssue", deviceState.getAudioJackIssue());

            deviceState.isCableMissing();
            reportJson.put("NoCable", "");

            deviceState.isAdaptorMissing();
            reportJson.put("NoAdaptor", "");

            deviceState.isEarphoneMissing();
            reportJson.put("NoEarphone", "");

            if ((deviceState.isCableMissing() && deviceState.isAdaptorMissing()) || deviceState.isCableMissing() || deviceState.isAdaptorMissing()) {
                reportJson.put("NoCharger", "");
            }

            if (!deviceState.isCableMissing() && !deviceState.isAdaptorMissing()) {
                reportJson.put("NoCharger", "");
            }
            // RAM and ROM come from the session values, which may differ from the figures
            // DialogUtils shows on screen in onResume.
            reportJson.put("RAM", deviceState.getRam());
            reportJson.put("ROM", deviceState.getRom());
            reportJson.put("imei", deviceState.getImei());
            String otpSelected;
            // A non-empty code sends both codes and Yes; a null or empty code sends two empty
            // strings and No. For example, code 4821 with input 4821 gives verificationCode 4821,
            // inputCode 4821 and isOtpSelected Yes.
            if (deviceState.getVerificationCode() != null && !deviceState.getVerificationCode().isEmpty()) {
                reportJson.put("verificationCode", deviceState.getVerificationCode());
                reportJson.put("inputCode", deviceState.getInputCode());
                otpSelected = "Yes";
            } else {
                reportJson.put("verificationCode", "");
                reportJson.put("inputCode", "");
                otpSelected = "No";
            }
            reportJson.put("isOtpSelected", otpSelected);
            // Concatenating with an empty string turns the value into text, so a null model code
            // is sent as the string null instead of the key being removed; deviceHardwareInfo
            // below behaves the same way.
            reportJson.put("ModelCode", "" + deviceState.getModelCode());
            reportJson.put("AppVersion", "Android_FK_2.3");

            // Only a NullPointerException from getDeviceDetails is caught here, leaving every
            // earlier key in place; other exceptions reach the outer catch, which likewise returns
            // the keys added so far.
            try {
                reportJson.put("deviceHardwareInfo", "" + deviceState.getDeviceDetails());
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On any exception this still returns the keys added before it, never an empty string.
        return reportJson.toString();
    }

    //  submit the diagnostic report
    void submitReport(final Activity activity) {
        // The report is built when this call runs, so a retry from the error dialog sends the
        // current session values. Both callbacks dismiss the loading dialog first.
        ApiClient.getInstance(activity).new PostTask(AppConstants.submitReportUrl, buildReportJson(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                StatusActivityNew.this.loadingDialog.dismiss();
                try {
                    JSONArray responseArray = new JSONArray(response);
                    int i = 0;
                    while (i < responseArray.length()) {
                        // Every element gets feedback: 101 shows a success toast and any other
                        // code opens the retry dialog. So a reply of [101, 102] shows one toast
                        // and one dialog, and two failing elements stack two dialogs.
                        if (responseArray.getJSONObject(i).getString("StatusCode").equals("101")) {
                            DialogUtils.showToastSafely(StatusActivityNew.this, "Data has been saved successfully ");
                        } else {
                            StatusActivityNew.this.showErrorDialog(StatusActivityNew.this);
                        }
                        i++;
                    }
                } catch (Exception e) {
                    // A reply that is not an array of objects with StatusCode also opens the retry
                    // dialog.
                    StatusActivityNew.this.showErrorDialog(StatusActivityNew.this);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String response) {
                StatusActivityNew.this.loadingDialog.dismiss();
                // Transport errors skip the reply text and go straight to the retry dialog.
                StatusActivityNew.this.showErrorDialog(StatusActivityNew.this);
            }
        }).execute();
    }

    /**
     * Picks items from AppConstants.testItems by case-sensitive substring of the name, keeping
     * their order. Type 1 gathers connectivity, biometric, proximity and call tests, 2 gathers
     * touch and screen discoloration tests, and 3 gathers the two cameras. Any other type returns
     * an empty list. Each call builds a new list, so later changes to the shared list do not reach
     * a grid already built.
     */
    public List<TestItem> filterItems(int typeOfList)
    {
        List<TestItem> filteredItems= new ArrayList<>();
        switch (typeOfList)
        {
            case 1:for (TestItem testItem: AppConstants.testItems)
            {
                // Matching is by substring, so a name such as "Wifi Scan" also counts as
                // connectivity.
                if (testItem.name.contains("Wifi") || testItem.name.contains("Bluetooth") || testItem.name.contains("GPS")|| testItem.name.contains("Network")|| testItem.name.contains("Face ID")|| testItem.name.contains("Fingerprint")||
                        testItem.name.contains("Proximity Sensor")||testItem.name.contains("Call Connectivity")) {
                    filteredItems.add(testItem);
                }
            }break;
            case 2:for (TestItem testItem: AppConstants.testItems)
            {
                if(testItem.name.contains("Touch")|| testItem.name.contains("Screen Discoloration"))
                {
                    filteredItems.add(testItem);
                }
            }break;

            case 3:for (TestItem testItem: AppConstants.testItems)
            {
                if (testItem.name.contains("Front Camera") || testItem.name.contains("Back Camera")) {
                    filteredItems.add(testItem);
                }
            }break;
        }
        return filteredItems;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clearing the shared list means a new diagnostic run starts empty; the grids keep their
        // own filtered lists.
        AppConstants.testItems = new ArrayList<>();
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.final_status_activitynew);

        deviceState = SessionManager.getInstance();
        TextView titleText = findViewById(R.id.title_head);
        findViewById(R.id.logo).setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);
        // A null brand gives an empty title; otherwise, for example, brand samsung and model m31
        // show SAMSUNG M31.
        titleText.setText(deviceState.getBrandName() == null ? "" : (deviceState.getBrandName()).toUpperCase()+" "+deviceState.getModelName().toUpperCase());

        verificationCodeText =findViewById(R.id.txt_verificationCode);
        // The empty-string prefix shows a null code as the text null.
        verificationCodeText.setText("" + deviceState.getVerificationCode());
        ImageButton backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        otpLayout = findViewById(R.id.layout_otp_validation);

        if(deviceState.getVerificationCode() == null || deviceState.getVerificationCode().isEmpty())
        {
            otpLayout.setVisibility(View.GONE);
        }
        this.loadingDialog = new LoadingDialog(this);
        this.nextButton = findViewById(R.id.next_btn);
        this.nextButton.setOnClickListener(this.settingsClickListener);
        this.nextButtonAuto = findViewById(R.id.next_btn_auto);
        this.nextButtonAuto.setOnClickListener(this.settingsClickListener);
        this.autoButtonLayout = findViewById(R.id.layout_auto_btn);
        TextView healthScoreText = findViewById(R.id.health_score);

        txtStorage=findViewById(R.id.txt_storage);
        txtBrand=findViewById(R.id.txt_brand);
        txtModel=findViewById(R.id.txt_model);
        otpLayout = findViewById(R.id.layout_otp_validation);
        txtImei=findViewById(R.id.txt_check_imei);

        findViewById(R.id.btn_gotToHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showYesNoHomeDialog(StatusActivityNew.this, "Are you sure you want to go to the home screen?");
            }
        });

        this.connectivityList = findViewById(R.id.item_listView);
        this.connectivityList.setLayoutManager(new GridLayoutManager(this, 4));
        // Each grid gets its own filtered list, and TestSummaryAdapter receives the matching type
        // number as its third argument.
        this.connectivityList.setAdapter(new TestSummaryAdapter(this, filterItems(1),1));

        this.touchList = findViewById(R.id.item_listView1);
        this.touchList.setLayoutManager(new GridLayoutManager(this, 4));
        this.touchList.setAdapter(new TestSummaryAdapter(this, filterItems(2),2));

        this.cameraList = findViewById(R.id.item_listView2);
        this.cameraList.setLayoutManager(new GridLayoutManager(this, 4));
        this.cameraList.setAdapter(new TestSummaryAdapter(this, filterItems(3),3));

        this.rescanButton = findViewById(R.id.btn_rescan);
        this.rescanButton.setOnClickListener(this.homeClickListener);
        // Auto mode shows the layout with nextButtonAuto and hides the single next button;
        // otherwise the reverse, and both buttons open Settings.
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
        // Items other than the home action fall to default handling; the home action shows the
        // confirmation dialog and returns true.
        if (menuItem.getItemId() != R.id.action_goToHome) {
            return super.onOptionsItemSelected(menuItem);
        }
        DialogUtils.showHomeConfirmDialog(this, "Are you sure you want to go home ?");
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // With no model name stored, this opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which
        // removes activities above an existing MainActivity in the task. It then finishes this
        // screen without submitting. The lines below call toUpperCase on brand and display model,
        // so both must be set whenever the model name is.
        if(deviceState.getModelName()==null) {
            Intent intent = new Intent(StatusActivityNew.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        else {
            // Each row is HTML with the value inside a font color tag, and Html.fromHtml turns it
            // into styled text for the view.
            String brandHtml="1. Brand : <font color='#4091e0'>"+ deviceState.getBrandName().toUpperCase()+"</font>";
            txtBrand.setText(Html.fromHtml(brandHtml), TextView.BufferType.SPANNABLE);
            String modelHtml="2. Model : <font color='#4091e0'>"+ deviceState.getDisplayModel().toUpperCase()+"</font>";
            txtModel.setText(Html.fromHtml(modelHtml), TextView.BufferType.SPANNABLE);
            // The RAM/ROM row reads DialogUtils totals at display time, not the session values the
            // report sends.
            String storageHtml="3. RAM/ROM : <font color='#4091e0'>"+ DialogUtils.getTotalRam()+"/"+DialogUtils.getTotalRom(this)+"</font>";
            txtStorage.setText(Html.fromHtml(storageHtml), TextView.BufferType.SPANNABLE);
            String imeiHtml = "4. IMEI : <font color='#4091e0'>" + deviceState.getImei() + "</font>";
            txtImei.setText(Html.fromHtml(imeiHtml), TextView.BufferType.SPANNABLE);

            this.loadingDialog.show();
            // Submits 2000 ms after every resume, so returning to this screen resends the report;
            // the loading dialog is closed by the request callbacks, or when offline. Nothing is
            // sent once back has closed the screen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) return;
                    if (NetworkUtils.isConnected(StatusActivityNew.this)) {
                        StatusActivityNew.this.submitReport(StatusActivityNew.this);
                    } else {
                        StatusActivityNew.this.loadingDialog.dismiss();
                        NetworkUtils.showNoInternetDialog(StatusActivityNew.this);
                    }
                }
            }, 2000);
        }
    }
}
