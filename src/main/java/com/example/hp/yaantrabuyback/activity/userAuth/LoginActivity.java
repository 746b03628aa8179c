/*
 * Collects a mobile number and starts OTP verification for it, and shows a terms and privacy
 * notice whose two phrases open their pages. A valid number normally goes to Otp_verify inside an
 * OtpData. In debug mode only, the test number goes straight to checkRegistration instead. That
 * method posts the number to the registration check, saves the returned profile for a registered
 * number, reports a download count through a service and opens MainActivity.
 */
package com.example.hp.yaantrabuyback.activity.userAuth;

import app.session.OtpData;
import app.session.SessionManager;
import app.session.UserProfile;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.util.LoadingDialog;
import app.util.PreferenceHelper;

import app.util.AppConstants;
import app.util.DialogUtils;

import com.example.hp.yaantrabuyback.MainActivity;
import com.example.hp.yaantrabuyback.activity.WebViewActivity;
import com.example.hp.yaantrabuyback.activity.services.SendDownloadCountService;
import com.google.firebase.iid.FirebaseInstanceId;

import android.support.customtabs.CustomTabsIntent;

import app.network.ApiClient;

import app.callback.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import yaantra.phoneCash.appDiagnose.R;

public class LoginActivity extends AppCompatActivity {

    Button proceedButton;
    public EditText mobileEditText;
    TextInputLayout mobileInputLayout;
    LoadingDialog loadingDialog;

    /**
     * Posts MobileNo with Flag "CL" behind the loading dialog. The dialog is dismissed on both
     * success and error; an error shows nothing else.
     */
    void checkRegistration(final Activity activity, String mobileNo) {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("MobileNo", mobileNo);
            jsonRequest.put("Flag", "CL");
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadingDialog.show();

        ApiClient.getInstance(activity).new PostTask(AppConstants.CHECK_REGISTRATION_URL, jsonRequest.toString(), new ResponseCallback<String>() {

            @Override
            public void onSuccess(String response) {

                loadingDialog.dismiss();

                try {
                    // The session is cleared before the reply is parsed, so it is gone even when
                    // the reply later turns out to be an error.
                    SessionManager.clearSession();
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // The loop stops at the first element whose StatusCode is not "101" and
                        // toasts its Result. Elements with "101" but any Result other than
                        // "Already Registered" are skipped without navigating.
                        if (!jsonObject.get("StatusCode").toString().equals("101")) {

                            DialogUtils.showToastSafely(activity, jsonObject.getString("Result"));
                            return;
                        }

                        if (jsonObject.getString("Result").equals("Already Registered")) {
                            UserProfile userProfile = new UserProfile();
                            // Read with get and toString so both numeric and string values from
                            // the server are accepted.
                            Object customerId = jsonObject.get("CustomerId");
                            Object pinCode = jsonObject.get("PinCode");

                            userProfile.setCustomerId(customerId.toString());
                            userProfile.setRegistered("true");
                            userProfile.setName(jsonObject.getString("Name"));
                            userProfile.setEmail(jsonObject.getString("EmailId"));
                            userProfile.setMobileNumber(jsonObject.getString("MobileNo"));
                            userProfile.setAddress(jsonObject.getString("Address"));
                            userProfile.setAddress1(jsonObject.getString("Address1"));
                            userProfile.setCityName(jsonObject.getString("CityName"));
                            userProfile.setStateName(jsonObject.getString("StateName"));
                            userProfile.setPinCode(pinCode.toString());
                            userProfile.setCountry("India");
                            userProfile.setProfileImage(jsonObject.getString("ProfileImage").trim());
                            userProfile.setGuid(jsonObject.getString("GUID").trim());
                            userProfile.setAlternateMobile(jsonObject.getString("AlternateMobileNo").trim());

                            // ShowWallet is optional; when it is missing, that setting is left
                            // unset and the rest of the profile still gets saved.
                            try {
                                userProfile.setShowWallet(jsonObject.get("ShowWallet").toString());
                            } catch (Exception e) {
                            }
                            PreferenceHelper preferenceHelper = new PreferenceHelper(activity);
                            preferenceHelper.saveUserProfile(userProfile);

                            // Reported through SendDownloadCountService, so the count request runs
                            // apart from this screen; the FCM token is null if Firebase has not
                            // issued one yet.
                            JSONObject countObject = new JSONObject();
                            countObject.put("DeviceId", DialogUtils.getAndroidId(activity));
                            countObject.put("DownloadSource", "PC");
                            countObject.put("FCMToken", FirebaseInstanceId.getInstance().getToken());
                            countObject.put("MobileNo", jsonObject.getString("MobileNo"));
                            countObject.put("AppVersion", "Android 2.3");

                            Intent countIntent = new Intent(activity, SendDownloadCountService.class);
                            countIntent.putExtra("URL", AppConstants.DOWNLOAD_COUNT_URL);
                            countIntent.putExtra("JSON", countObject.toString());
                            startService(countIntent);

                            Intent intent = new Intent(activity, MainActivity.class);
                            intent.putExtra("intentType", "intentExecutive");
                            startActivity(intent);
                            // Finishing removes the login screen, so back from MainActivity does
                            // not return here.
                            finish();

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any malformed reply or missing key, including one after the profile was
                    // saved, ends here with a generic toast.
                    DialogUtils.showToastSafely(activity, "Something went wrong ! Server error");
                }
            }

            @Override
            public void onError(String error) {
                loadingDialog.dismiss();
            }
        }).execute();
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, which gives false;
     * any other result gives true.
     */
    public boolean isPackageInstalled(String packagename) {
        try {
            getApplicationContext().getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("firing ", "Fire in the hole");
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_login);
        DialogUtils.setupToolbar(this, "User Login");

        getSharedPreferences("YaantraBuyBackV2yaantra.phoneCash.appDiagnose", MODE_PRIVATE);

        proceedButton = findViewById(R.id.btn_proceed);
        mobileEditText = findViewById(R.id.mobile_no);
        mobileInputLayout = findViewById(R.id.input_layout_mobile_number);
        loadingDialog = new LoadingDialog(this);

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects an empty number, one containing "+", or one shorter than 10 characters.
                // Length is measured before trimming, so surrounding spaces count toward the 10,
                // and there is no upper limit.
                if (mobileEditText.getText().toString().trim().isEmpty() || mobileEditText.getText().toString().length() < 10 || mobileEditText.getText().toString().trim().contains("+")) {
                    mobileInputLayout.setError(getString(R.string.error_mobile_number));
                } else {

                    DialogUtils.logFacebookEvent(LoginActivity.this, "MblNmbrScrn");

                    mobileInputLayout.setErrorEnabled(false);

                    // This number skips OTP verification only while AppConstants.debug is on
                    if (AppConstants.debug && mobileEditText.getText().toString().trim().equals(AppConstants.TEST_MOBILE_NUMBER)) {
                        checkRegistration(LoginActivity.this, mobileEditText.getText().toString().trim());
                        return;
                    }

                    // The trimmed number travels to Otp_verify under the key "Data".
                    OtpData otpData = new OtpData(mobileEditText.getText().toString().trim(), "", 0);
                    Intent intent = new Intent(LoginActivity.this, Otp_verify.class);
                    intent.putExtra("Data", otpData);
                    startActivity(intent);
                }
            }
        });

        TextView spannableTextView = findViewById(R.id.spannableTextView);
        SpannableStringBuilder ssb = new SpannableStringBuilder("By continuing, you agree to Acme's\n Terms of Use and Privacy Policy.");

        // Opens TERMS_URL in a custom tab pinned to the package checked by isPackageInstalled when
        // that package is installed (request code 100), otherwise in WebViewActivity with WEB_VIEW
        // set to OPEN_URL. Exceptions are swallowed, so a failed launch does nothing.
        ClickableSpan termsSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {

                String value = null;
                try {
                    value = AppConstants.TERMS_URL;
                    if (!value.equals(null)) {
                        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();

                        boolean isChromeInstalled = isPackageInstalled("com.android.chrome");
                        String url = AppConstants.TERMS_URL;
                        if (isChromeInstalled) {
                            customTabsIntent.intent.setPackage("com.android.chrome");
                            customTabsIntent.intent.setData(Uri.parse(url));
                            startActivityForResult(customTabsIntent.intent, 100);
                        } else {
                            Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                            intent.putExtra("WEB_VIEW", "OPEN_URL");
                            intent.putExtra("URL", AppConstants.TERMS_URL);
                            startActivity(intent);
                        }
                    }

                } catch (Exception e) {

                }
            }
        };

        // Same flow as termsSpan, but for PRIVACY_POLICY_URL.
        ClickableSpan privacySpan = new ClickableSpan() {

            @Override
            public void onClick(View textView) {

                String value = null;
                try {
                    value = AppConstants.PRIVACY_POLICY_URL;
                    if (!value.equals(null)) {

                        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                        boolean isChromeInstalled = isPackageInstalled("com.android.chrome");
                        String url = AppConstants.PRIVACY_POLICY_URL;
                        if (isChromeInstalled) {
                            customTabsIntent.intent.setPackage("com.android.chrome");
                            customTabsIntent.intent.setData(Uri.parse(url));
                            startActivityForResult(customTabsIntent.intent, 100);
                        } else {
                            Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                            intent.putExtra("WEB_VIEW", "OPEN_URL");
                            intent.putExtra("URL", AppConstants.PRIVACY_POLICY_URL);
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {

                }
            }
        };

        String text = ssb.toString();

        // Both phrases must appear verbatim in the builder text; otherwise indexOf gives -1 and
        // setSpan throws. The privacy span includes the trailing period.
        ssb.setSpan(termsSpan, text.indexOf("Terms of Use"), text.indexOf("Terms of Use") + "Terms of Use".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(privacySpan, text.indexOf("Privacy Policy."), text.indexOf("Privacy Policy.") + "Privacy Policy.".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableTextView.setText(ssb);
        // Without LinkMovementMethod, the ClickableSpans would not receive taps.
        spannableTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
