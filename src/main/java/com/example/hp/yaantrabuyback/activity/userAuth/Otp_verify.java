/*
 * Runs a one-time-code verification screen, driven by the OtpData parcel it is launched with. On
 * creation it starts the SMS Retriever and, when a mobile value is present, asks the server to
 * send a code. The code reaches the OtpEditText either through the static SmsReceiver listener set
 * in onResume or by typing, and a completed field or the proceed button calls verifyOtp. A
 * successful verify either returns a result to the caller, marks the mobile verified, or runs
 * checkRegistration, which saves a registered user's profile and opens the next screen.
 */
package com.example.hp.yaantrabuyback.activity.userAuth;

import app.session.OtpData;
import app.session.SessionManager;
import app.session.UserProfile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.util.AppConstants;
import app.util.DialogUtils;
import app.util.LoadingDialog;
import app.util.NetworkUtils;
import app.util.PreferenceHelper;
import app.util.SmsHelper;

import app.network.ApiClient;
import app.network.ApiClient.PostTask;

import app.callback.OtpCompleteListener;
import app.callback.ResponseCallback;
import app.callback.SmsListener;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import com.example.hp.yaantrabuyback.Custom_View.OtpEditText;
import com.example.hp.yaantrabuyback.MainActivity;
import com.example.hp.yaantrabuyback.activity.PhonePriceActivity;
import com.example.hp.yaantrabuyback.activity.services.SendDownloadCountService;
import com.example.hp.yaantrabuyback.broadcsatReceiver.SmsReceiver;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONArray;
import org.json.JSONObject;

import yaantra.phoneCash.appDiagnose.R;

public class Otp_verify extends AppCompatActivity {

    /**
     * Filled by the SMS listener with the received code, cleared on each resend, and watched by
     * the completion listener that starts verification.
     */
    OtpEditText otpEditText;
    Button btnProceed;
    TextView resendText, resendCallText,areaCodeText;
    /**
     * Created in onCreate before the first send; every request method shows it before posting and
     * dismisses it in both the success and the error callback.
     */
    LoadingDialog loader;
    Intent intent;
    /**
     * Read from the "Data" extra in onCreate; the click, completion and response handlers call its
     * methods without a null check, so the screen must be launched with that extra.
     */
    OtpData userData;


    /**
     * Called from onResume, so each return to the screen replaces the receiver's static listener
     * with one bound to this instance's field.
     */
    private void registerSmsReceiver() {
        SmsReceiver.setOtpListener(new SmsListener() {
            @Override
            public void onOtpReceived(String otp) {
                DialogUtils.logString("TAG ", "SMS OTP received");
                // Puts the received code straight into the field, so the user does not have to
                // type it.
                otpEditText.setText(otp);
            }
        });

    }

   //////////////1. Check Registered or Not///////////////////
    void checkRegistration(final Activity activity, final String mobile) {
        // Request body for the registration lookup: the verified mobile plus the fixed Flag "CL";
        // JSON errors are only printed and the request is still sent.
        JSONObject js = new JSONObject();
        try {
            js.put("MobileNo", mobile);
            js.put("Flag", "CL");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Dismissed first thing in both callbacks, so it closes whatever the response holds.
        loader.show();

        PostTask apiRequest = ApiClient.getInstance(activity)
                .new PostTask(AppConstants.CHECK_REGISTRATION_URL, js.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                loader.dismiss();
                try {
                    SessionManager sessionManager = SessionManager.getInstance();
                    // The response is a JSON array handled element by element; the first element
                    // whose StatusCode is not "101" shows its Result as a toast and ends the loop
                    // through return.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Uses get(...).toString(), so a StatusCode sent as the number 101 or the
                        // string "101" both match.
                        if (jsonObject.get("StatusCode").toString().equals("101")) {
                            if (jsonObject.getString("Result").equals("Already Registered")) {
                                UserProfile profile = new UserProfile();
                                // CustomerId and PinCode are read as plain objects and converted
                                // with toString, so numeric and text values both work.
                                Object customerId = jsonObject.get("CustomerId");
                                Object pinCode = jsonObject.get("PinCode");
                                profile.setCustomerId(customerId.toString());
                                profile.setRegistered("true");
                                profile.setName(jsonObject.getString("Name"));
                                profile.setEmail(jsonObject.getString("EmailId"));
                                profile.setMobileNumber(jsonObject.getString("MobileNo"));
                                profile.setAddress(jsonObject.getString("Address"));
                                profile.setAddress1(jsonObject.getString("Address1"));
                                profile.setCityName(jsonObject.getString("CityName"));
                                profile.setStateName(jsonObject.getString("StateName"));
                                profile.setPinCode(pinCode.toString());
                                profile.setCountry("India");
                                // Any missing key among these getString calls throws, skipping to
                                // the outer catch, which only prints the trace: no profile is
                                // saved and no screen is opened.
                                profile.setProfileImage(jsonObject.getString("ProfileImage").trim());
                                profile.setGuid(jsonObject.getString("GUID").trim());
                                profile.setAlternateMobile(jsonObject.getString("AlternateMobileNo").trim());
                                // ShowWallet is optional; when absent the exception is swallowed
                                // and the profile keeps whatever default UserProfile has.
                                try {
                                    profile.setShowWallet(jsonObject.get("ShowWallet").toString());
                                } catch (Exception e) {
                                }

                                // The profile is saved before any navigation so the next screen
                                // can read it.
                                PreferenceHelper helper = new PreferenceHelper(activity);
                                helper.saveUserProfile(profile);
                                // Payload for SendDownloadCountService; its MobileNo comes from
                                // the server response, not from the mobile argument.
                                JSONObject jsonObj = new JSONObject();
                                jsonObj.put("DeviceId", DialogUtils.getAndroidId(Otp_verify.this));
                                jsonObj.put("DownloadSource", "PC");
                                jsonObj.put("FCMToken", FirebaseInstanceId.getInstance().getToken());
                                jsonObj.put("MobileNo", jsonObject.getString("MobileNo"));
                                jsonObj.put("AppVersion", "Android 2.3");
                                Intent intentService = new Intent(Otp_verify.this, SendDownloadCountService.class);
                                intentService.putExtra("URL", AppConstants.DOWNLOAD_COUNT_URL);
                                intentService.putExtra("JSON", jsonObj.toString());
                                // The service receives the URL and the JSON as extras and runs
                                // apart from this screen, so the navigation below does not wait
                                // for it.
                                startService(intentService);

                                // Any target name containing "PhonePriceActivity" routes a
                                // registered user there with the redirect flag set to true; the
                                // mobile passed on is read from the "MobileNumber" preference with
                                // a fixed fallback string, not from the argument.
                                if (userData.getTargetActivity().trim().contains("PhonePriceActivity")) {
                                    sessionManager.setPhonePriceRedirect(true);

                                    Intent intent = new Intent(activity, PhonePriceActivity.class);
                                    String mobileNumber= new PreferenceHelper(activity).getString("MobileNumber", "YaantraBuyBackV2yaantra.phoneCash.appDiagnose");
                                    intent.putExtra("CUSTOMER_MOBILE_NO",mobileNumber );
                                    activity.startActivity(intent);
                                    activity.finish();

                                } else {
                                    // Every other target sends a registered user to MainActivity
                                    // with intentType "intentExecutive".
                                    Intent homeIntent = new Intent(Otp_verify.this, MainActivity.class);
                                    homeIntent.putExtra("intentType", "intentExecutive");
                                    startActivity(homeIntent);
                                    finish();
                                }
                            } else if (jsonObject.getString("Result").equals("Not Registered")) {

                                // Same target test for an unregistered number, but the redirect
                                // flag is false and the trimmed argument mobile is passed instead
                                // of a stored one.
                                if (userData.getTargetActivity().trim().contains("PhonePriceActivity")) {
                                    sessionManager.setPhonePriceRedirect(false);
                                    Intent intent = new Intent(activity, PhonePriceActivity.class);
                                    intent.putExtra("CUSTOMER_MOBILE_NO", mobile.trim());
                                    activity.startActivity(intent);
                                    activity.finish();
                                } else {
                                    // Unregistered users with any other target go to
                                    // AddressPageActivity, which gets the mobile untrimmed and
                                    // isNewUser true.
                                    Intent intent = new Intent(Otp_verify.this, AddressPageActivity.class);
                                    intent.putExtra("mobileNumber", mobile);
                                    intent.putExtra("isNewUser", true);
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                // A Result other than the two known strings skips this element,
                                // including the timer cancel below.
                                continue;
                            }
                            // Reached only after one of the four navigation branches has started a
                            // screen.
                            DialogUtils.cancelResendTimer();
                        } else {
                            // A non-101 status shows the server's Result text, for example a
                            // single element with StatusCode "100" gives one toast and nothing
                            // else.
                            DialogUtils.showToastSafely(activity, jsonObject.getString("Result"));
                            return;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(String errorBody) {
                // Network failures only close the loader; the user sees no message and can submit
                // again.
                loader.dismiss();
            }
        });
        apiRequest.execute();
    }

    //////////////////2. Verify OTP/////////////////////////
    public void verifyOtp(final Activity activity, final String mobile, String otp) {
        // Loader shows before the body is built, matching the order in the other request methods.
        loader.show();
        JSONObject js = new JSONObject();
        try {
            // This endpoint takes the key "mobileNo" in lower camel case, unlike the "MobileNo"
            // key of the send requests.
            js.put("mobileNo", mobile);
            js.put("Text", otp);
            js.put("AppType", "Android 2.3");
        } catch (Exception e) {
            e.printStackTrace();
        }
        PostTask apiRequest = ApiClient.getInstance(activity).new PostTask(AppConstants.VERIFY_OTP_URL, js.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                loader.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only StatusCode "102" is acted on; getString also turns a numeric 102 into
                    // "102". Any other code leaves the screen unchanged without a message.
                    if (jsonObject.getString("StatusCode").equals("102")) {
                        // Upper-casing makes the check case-insensitive, so "true", "True" and
                        // "TRUE" all pass.
                        if (jsonObject.getString("Status").toUpperCase().equals("TRUE")) {
                            // Checks run in order: "paytm" in the lower-cased target first, then
                            // the three other names, then type 1, and only then registration. For
                            // example a target of "AmazonVoucher" lower-cases to contain "amazon"
                            // and returns IS_EMAIL_VERIFIED.
                            if (userData.getTargetActivity().trim().toLowerCase().contains("paytm")) {
                                DialogUtils.cancelResendTimer();
                                Intent intent = new Intent();
                                intent.putExtra("IS_MOBILE_VERIFIED", true);
                                // The outcome goes back through setResult, so these targets expect
                                // the screen to have been started for a result.
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            } else if (userData.getTargetActivity().trim().toLowerCase().contains("flipkart")
                                    || userData.getTargetActivity().trim().toLowerCase().contains("amazon")
                                    || userData.getTargetActivity().trim().toLowerCase().contains("voucher")) {

                                DialogUtils.cancelResendTimer();
                                Intent intent = new Intent();
                                intent.putExtra("IS_EMAIL_VERIFIED", true);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            } else if (userData.getType() == 1) {
                                DialogUtils.showToastSafely(activity, "OTP verified");
                                DialogUtils.cancelResendTimer();
                                SessionManager sessionManager = SessionManager.getInstance();
                                sessionManager.setMobileVerified(mobile.trim());
                                finish();
                            } else if (NetworkUtils.isConnected(activity)) {
                                checkRegistration(activity, mobile.trim());
                            } else {

                                NetworkUtils.showNoInternetDialog(activity);

                            }
                        } else {
                            // A false Status shows the server's Msg in a dialog; the screen stays
                            // open so the code can be retyped or resent.
                            DialogUtils.showLogoDialog(activity, jsonObject.getString("Msg"));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Unparseable responses or missing keys end here with a generic message.
                    DialogUtils.showToastSafely(activity, "OTP service not working !");
                }
            }

            @Override
            public void onError(String errorBody) {

                loader.dismiss();

            }
        });
        apiRequest.execute();

    }

    ////////////////////3. TO Send OTP VIA SMS----------------
    public void sendOtpSms(final Activity activity, final String mobile, final int type) {
        // Called on first open and from the SMS resend link; the caller has already checked that
        // the mobile is not null, which the trim below needs.
        loader.show();
        JSONObject js = new JSONObject();
        // Set inside the try; if a JSON put throws before it is assigned, the request is still
        // posted with this empty path.
        String path = "";
        try {
            SmsHelper smsHelper = new SmsHelper(activity);
            js.put("MobileNo", mobile);
            js.put("AppType", "Android 2.3");
            if (Patterns.EMAIL_ADDRESS.matcher(mobile.trim()).matches()) {
                path = AppConstants.SEND_OTP_EMAIL_URL;
                js.put("Flag", "5");

            } else {
                path = AppConstants.SEND_OTP_SMS_URL;
                js.put("Flag", "2");
            }
            // Type 1 selects "PhoneCashRetailer"; any other value, including 0, selects
            // "phonecashotp".
            js.put("mobType", type == 1 ? "PhoneCashRetailer" : "phonecashotp");
            try {
                // The app hash lets the SMS Retriever match the incoming message; if it cannot be
                // computed the key is left out and the request still goes.
                js.put("AutoDetectCode", smsHelper.getAppHash());
            } catch (Exception e) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PostTask apiRequest = ApiClient.getInstance(activity).new PostTask(path, js.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                loader.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("StatusCode").equals("102")) {
                        // Restarts the resend countdown on a confirmed send; the resend links have
                        // already started it on click, so a second start follows in that case.
                        DialogUtils.startOtpResendTimer(Otp_verify.this, resendText, resendCallText);
                        DialogUtils.showToastSafely(Otp_verify.this, "OTP has been sent");

                    }else if (jsonObject.getString("StatusCode").equals("105")) {
                        DialogUtils.showToastSafely(activity, "OTP service not working !");
                    }else if (jsonObject.getString("StatusCode").equals("106")) {
                        // 106 and 107 show a dialog that includes the value the code was sent to.
                        DialogUtils.showAccountAddedDialog(activity,"We are unable to sent OTP on this "+mobile+" account");
                    }else if (jsonObject.getString("StatusCode").equals("107")) {
                        DialogUtils.showAccountAddedDialog(activity,"No retailer found against this "+mobile+" account");
                    } else {

                        // Any other status shows the server's Status text as a toast.
                        DialogUtils.showToastSafely(activity, jsonObject.getString("Status"));

                    }
                } catch (Exception ex) {

                    ex.printStackTrace();
                    // Unparseable responses end here with the same generic message as verifyOtp.
                    DialogUtils.showToastSafely(activity, "OTP service not working !");

                }
            }

            @Override
            public void onError(String errorBody) {
                loader.dismiss();
            }
        });
        apiRequest.execute();
    }

    /////////////4. TO Send OTP VIA Call////////////////
    public void sendOtpCall(final Activity activity, final String mobile, final int type) {
        // Mirrors sendOtpSms except that non-email values go to the call endpoint; the response
        // handling is the same, so a change to the status codes must be made in both methods.
        loader.show();
        JSONObject js = new JSONObject();
        String path = "";
        try {
            SmsHelper smsHelper = new SmsHelper(activity);
            js.put("MobileNo", mobile);
            js.put("AppType", "Android 2.3");
            if (Patterns.EMAIL_ADDRESS.matcher(mobile.trim()).matches()) {
                path = AppConstants.SEND_OTP_EMAIL_URL;
                js.put("Flag", "5");
            } else {
                // Only phone numbers take the call route; an email still uses the email endpoint
                // with Flag "5".
                path = AppConstants.CALL_OTP_URL;
                js.put("Flag", "2");
            }
            js.put("mobType", type == 1 ? "PhoneCashRetailer" : "phonecashotp");
            try {
                js.put("AutoDetectCode", smsHelper.getAppHash());
            } catch (Exception e) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PostTask apiRequest = ApiClient.getInstance(activity).new PostTask(path, js.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                loader.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("StatusCode").equals("102")) {
                        // Same countdown restart as the SMS path, since both links share one
                        // timer.
                        DialogUtils.startOtpResendTimer(Otp_verify.this, resendText, resendCallText);
                        DialogUtils.showToastSafely(Otp_verify.this, "OTP has been sent");

                    }else if (jsonObject.getString("StatusCode").equals("105")) {
                        DialogUtils.showToastSafely(activity, "OTP service not working !");
                    }else if (jsonObject.getString("StatusCode").equals("106")) {
                        DialogUtils.showAccountAddedDialog(activity,"We are unable to sent OTP on this "+mobile+" account");
                    }else if (jsonObject.getString("StatusCode").equals("107")) {
                        DialogUtils.showAccountAddedDialog(activity,"No retailer found against this "+mobile+" account");
                    } else {

                        DialogUtils.showToastSafely(activity, jsonObject.getString("Status"));

                    }
                } catch (Exception ex) {

                    ex.printStackTrace();
                    DialogUtils.showToastSafely(activity, "OTP service not working !");

                }
            }

            @Override
            public void onError(String errorBody) {
                loader.dismiss();
            }
        });
        apiRequest.execute();
    }


    @Override
    public void onBackPressed() {
        // The timer is cancelled after the screen has begun closing, so the countdown stops
        // updating the resend views.
        super.onBackPressed();
        DialogUtils.cancelResendTimer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verify);
        // Layout must be set before the findViewById calls below.
        DialogUtils.setupToolbar(Otp_verify.this, "OTP Verification");

        //----------------OTP SMS Listner Code--------------------------

        intent = getIntent();
        // Later code calls getMobile and getType on this parcel without a null check.
        userData = intent.getParcelableExtra("Data");
// Starts SmsRetriever, which waits for a matching SMS message.
        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();

// Listen for success/failure of the start Task.
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            // Success and failure of the retriever start are only logged; the code itself arrives
            // through SmsReceiver and the listener set in onResume.
            @Override
            public void onSuccess(Void aVoid) {
                DialogUtils.logString("TAG,"," onReceive SmsRetrieverClient");
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // A failed start leaves manual entry and the resend links working.
                DialogUtils.logString("TAG,"," onReceive OnFailureListener Exception "+e.toString());
            }
        });

        //-------------------Initialization------------------------
        btnProceed = findViewById(R.id.btn_proceed);
        // Both resend links are passed to the shared countdown, which works on the pair together.
        resendText = findViewById(R.id.resend);
        resendCallText = findViewById(R.id.resend_call);
        areaCodeText = findViewById(R.id.area_code);
        otpEditText = findViewById(R.id.otp);
        // Must come before the initial sendOtpSms at the end of onCreate, because every request
        // method shows the loader first.
        loader = new LoadingDialog(Otp_verify.this);
        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resend does nothing without a mobile value; otherwise the countdown starts on
                // the click itself, before the server answers, and the old code is cleared.
                if (userData.getMobile() != null) {
                    DialogUtils.startOtpResendTimer(Otp_verify.this, resendText, resendCallText);
                    otpEditText.setText("");
                    if (NetworkUtils.isConnected(Otp_verify.this)) {
                        sendOtpSms(Otp_verify.this, userData.getMobile(), userData.getType());
                    } else {
                        NetworkUtils.showNoInternetDialog(Otp_verify.this);
                    }
                }
            }
        });
        // Same flow as the SMS link but asks for the code by phone call.
        resendCallText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userData.getMobile() != null) {
                    DialogUtils.startOtpResendTimer(Otp_verify.this, resendText, resendCallText);
                    otpEditText.setText("");
                    if (NetworkUtils.isConnected(Otp_verify.this)) {
                        sendOtpCall(Otp_verify.this, userData.getMobile(), userData.getType());
                    } else {
                        NetworkUtils.showNoInternetDialog(Otp_verify.this);
                    }
                }
            }
        });
        //-------------OTP Code Setup-----------------------
        areaCodeText.setText("Please type the verification code sent to "+(userData.getMobile() == null ? "" : userData.getMobile().trim()));
        // Verification starts by itself once the custom field reports a full code, whether it was
        // typed or filled by the SMS listener.
        otpEditText.setOnCompleteListener(new OtpCompleteListener() {
            @Override
            public void onComplete(String otp) {
                DialogUtils.logString("TAG ", " onOTPComplete");
                if (NetworkUtils.isConnected(Otp_verify.this)) {
                    verifyOtp(Otp_verify.this, userData.getMobile(), otp);
                    DialogUtils.logFacebookEvent(Otp_verify.this, "OTPSubmittedScrn");
                } else {
                    NetworkUtils.showNoInternetDialog(Otp_verify.this);
                }
            }
        });
//--------------------Manual OTP Submit-----------------------
        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.logFacebookEvent(Otp_verify.this, "OTPSubmittedScrn");
                // Reads the same otp view by id again instead of using the field.
                String typedOtp = String.valueOf(((EditText) findViewById(R.id.otp)).getText());
                // Blank input or fewer than six characters is rejected; the length is taken before
                // trimming, so "12345" fails, " 12345" passes, and longer codes are not cut down.
                if (typedOtp.trim().isEmpty() || typedOtp.length() < 6) {
                    DialogUtils.showToastSafely(Otp_verify.this, "Kindly enter 6 digit no. valid OTP");
                } else {
                    DialogUtils.logString("TAG :", "get Otp FROm EDIT TEXT");
                    if (NetworkUtils.isConnected(Otp_verify.this)) {
                        verifyOtp(Otp_verify.this, userData.getMobile(), typedOtp);
                    } else {
                        NetworkUtils.showNoInternetDialog(Otp_verify.this);
                    }
                }

            }

        });

        // The first code is requested automatically on open only when a mobile value is present;
        // without one the resend links also do nothing.
        if (userData.getMobile() != null) {
            if (NetworkUtils.isConnected(this)) {
                sendOtpSms(this, userData.getMobile(), userData.getType());
            } else {
                NetworkUtils.showNoInternetDialog(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is set on every resume and cleared only in onDestroy, so a code that
        // arrives while the screen is paused still fills the field.
        registerSmsReceiver();
    }

    @Override
    protected void onDestroy() {
        // Runs the framework teardown before the static listener is cleared.
        super.onDestroy();
        // The receiver keeps its listener in a static field, so it is dropped with this screen.
        SmsReceiver.setOtpListener(null);
    }

}
