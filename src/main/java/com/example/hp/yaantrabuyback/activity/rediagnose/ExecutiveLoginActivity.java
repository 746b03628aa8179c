/*
 * Collects and checks a device IMEI, then registers it with the server before the customer report
 * card flow starts. The submit handler rejects input that is short, all zeros or fails the check
 * digit, checks connectivity, and then calls sendImeiToServer. That method posts the IMEI together
 * with the device's RAM, ROM, brand and model. A reply StatusCode of 1 or 0 stores the IMEI and
 * logged-in state in the session and opens CustomerReportCardFirstActivity with a boolean extra,
 * while any other code shows the server's message. Pressing back clears the session's token,
 * executive id and logged-in flag.
 */
package com.example.hp.yaantrabuyback.activity.rediagnose;

import app.session.SessionManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.util.NetworkUtils;
import app.util.LoadingDialog;
import app.util.AppConstants;
import app.util.DialogUtils;
import app.network.ApiClient;
import app.callback.ResponseCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import yaantra.phoneCash.appDiagnose.R;

public class ExecutiveLoginActivity extends AppCompatActivity {

    /**
     * Session singleton shared with other screens. This class writes the IMEI, model code and
     * login flags into it and reads the product id from it.
     */
    SessionManager sessionPrefs;
    EditText imeiInput;
    LoadingDialog progressHelper;
    Button submitButton;
    String brandName, modelName;

    /**
     * Back always logs the executive out locally. It cancels the resend timer and resets the
     * token, id and logged-in flag, whether or not an IMEI was submitted.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        DialogUtils.cancelResendTimer();
        sessionPrefs.setAuthToken("");
        sessionPrefs.setExecutiveId("");
        sessionPrefs.setExecutiveLoggedIn(false);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.for_executive_login_layout);
        TextView title = findViewById(R.id.title_head);
        findViewById(R.id.logo).setVisibility(View.GONE);
        title.setVisibility(View.VISIBLE);
        title.setText("IMEI Input");

        // The on-screen back arrow reuses onBackPressed, so it clears the session the same way.
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        sessionPrefs = SessionManager.getInstance();
        getSharedPreferences("YaantraBuyBackV2yaantra.phoneCash.appDiagnose", Context.MODE_PRIVATE);
        progressHelper = new LoadingDialog(this);

        EditText empId = findViewById(R.id.txt_empID);
        imeiInput = findViewById(R.id.et_IMEI);
        submitButton = findViewById(R.id.submit_btn);
        imeiInput.setVisibility(View.VISIBLE);
        imeiInput.setText("");

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a minimum length is enforced here. Longer input passes this check, and
                // everything after the 14th character is then parsed as the check value.
                if (imeiInput.getText().toString().length() < 15) {
                    imeiInput.setError("Please Enter 15 Digit IMEI Number");
                    imeiInput.requestFocus();
                    return;
                }
                // All-zero input of 15 or 16 characters is rejected before the check-digit test.
                if (imeiInput.getText().toString().trim().equals("000000000000000") || imeiInput.getText().toString().trim().equals("0000000000000000")) {
                    imeiInput.setError("Please enter correct IMEI");
                    imeiInput.requestFocus();
                    return;
                }

                // The digits after the first 14 must equal the check digit computed from them
                if (DialogUtils.computeImeiCheckDigit(imeiInput.getText().toString().substring(0, 14)) == Integer.valueOf(imeiInput.getText().toString().substring(14)).intValue()) {


                    // Reached only when the check digit matched. For input 490154203237518, the
                    // first 14 characters 49015420323751 go to computeImeiCheckDigit, and this
                    // branch runs only if that returns 8, the value parsed from the last
                    // character.
                    if (NetworkUtils.isConnected(ExecutiveLoginActivity.this) == true) {
                        // The session's product id is passed as psrCode and sent as PId.
                        sendImeiToServer(ExecutiveLoginActivity.this, imeiInput.getText().toString().trim(), sessionPrefs.getProductId());

                    } else {
                        NetworkUtils.showNoInternetDialog(ExecutiveLoginActivity.this);
                    }
                } else {
                    imeiInput.setError("Please enter correct IMEI");
                }
            }

        });

    }

    /**
     * Builds the request body and posts it asynchronously. The outcome is handled in the
     * callbacks, not returned.
     */
    void sendImeiToServer(final Activity activity, final String sImei, String psrCode) {
        brandName = Build.MANUFACTURER.toUpperCase(); // BrandName
        modelName = android.os.Build.MODEL.toUpperCase(); // Model
        JSONObject param = new JSONObject();
        try {
            param.put("PId", psrCode);
            param.put("IMEINO", sImei.trim());
            param.put("RAM", DialogUtils.getTotalRam());
            param.put("ROM", DialogUtils.getTotalRom(activity)); // ROM
            param.put("AppVersion", "Android_FK_2.3");
            param.put("BrandName", brandName); // Brand Name
            param.put("ModelName", modelName); // ModelName

        } catch (JSONException e) {
            // A JSONException is only logged. The request still goes out with whichever fields
            // were added before it.
            e.printStackTrace();
        }
        // The loader shown here is dismissed in both onSuccess and onError, and a failure shows
        // nothing else to the user.
        progressHelper.show();

        // PostTask is an inner class of the ApiClient instance, hence the outer.new form.
        // execute() starts it and returns at once.
        ApiClient.getInstance(activity).new PostTask(AppConstants.EXECUTIVE_LOGIN_URL, param.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {

                //////////////<LOADER END>//////////////////////
                progressHelper.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // These are stored only for the StatusCodes that open the next screen; a
                    // refusal, which ends in the message dialog, leaves the session as it was.
                    String statusCode = jsonObject.getString("StatusCode");
                    if (statusCode.equalsIgnoreCase("1") || statusCode.equalsIgnoreCase("0")) {
                        sessionPrefs.setImei(sImei);
                        sessionPrefs.setImeiSubmitted(true);
                        AppConstants.reDiagnoseList = new ArrayList<>();
                        sessionPrefs.setExecutiveLoggedIn(true);
                    }
                    Intent i;

                    // StatusCode 1 also saves the model code before the next screen opens.
                    if (jsonObject.getString("StatusCode").equalsIgnoreCase("1")) {
                        try {
                            // A missing ModelCode is tolerated: the next screen still opens.
                            sessionPrefs.setModelCode(jsonObject.getString("ModelCode")); // Model Number
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The Message text decides the extra. It is true unless the text contains
                        // "mismatched" in any case, so "Model Mismatched" gives false.
                        if (jsonObject.getString("Message").toLowerCase().contains("mismatched".toLowerCase())) {
                            i = new Intent(ExecutiveLoginActivity.this, CustomerReportCardFirstActivity.class);
                            i.putExtra("customerReportDataJson", false);
                            startActivity(i);
                            finish();
                        } else {
                            i = new Intent(ExecutiveLoginActivity.this, CustomerReportCardFirstActivity.class);
                            i.putExtra("customerReportDataJson", true);
                            startActivity(i);
                            finish();
                        }

                    } else if (jsonObject.getString("StatusCode").equalsIgnoreCase("0")) {
                        // StatusCode 0 opens the next screen with the extra set to false.
                        i = new Intent(ExecutiveLoginActivity.this, CustomerReportCardFirstActivity.class);
                        i.putExtra("customerReportDataJson", false);
                        startActivity(i);
                        finish();
                    } else {
                        // Any other StatusCode keeps this screen open and shows the server's
                        // Message.
                        DialogUtils.showLogoDialog(activity, jsonObject.getString("Message"));
                    }

                } catch (Exception e) {
                    // A missing StatusCode or Message, or unparsable JSON, lands here and is only
                    // logged. The loader is already dismissed, so the user simply stays on this
                    // screen.
                    e.printStackTrace();
                }

            }

            // Called when the request fails
            @Override
            public void onError(String error) {
                //////////////<LOADER END>//////////////////////
                progressHelper.dismiss();
            }
        }).execute();
    }
}
