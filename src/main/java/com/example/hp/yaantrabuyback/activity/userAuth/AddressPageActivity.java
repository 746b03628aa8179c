package com.example.hp.yaantrabuyback.activity.userAuth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import app.callback.ResponseCallback;
import app.checkout.AddressFragment;
import app.network.ApiClient;
import app.session.SessionManager;
import app.session.UserProfile;
import app.util.AppConstants;
import app.util.DialogUtils;
import app.util.LoadingDialog;
import app.util.PreferenceHelper;

import com.example.hp.yaantrabuyback.MainActivity;
import com.example.hp.yaantrabuyback.activity.services.SendDownloadCountService;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONArray;
import org.json.JSONObject;

import yaantra.phoneCash.appDiagnose.R;

/**
 * Address page: shows AddressFragment's form for the customer whose number is in the
 * "mobileNumber" extra (empty means the customer whose profile is stored). When the server
 * accepts the details, the profile prefs are updated and the page returns RESULT_OK with
 * "result"="ADDRESS_HAS_CHANGED"; a new customer ("isNewUser") then goes on to the home screen.
 */
public class AddressPageActivity extends AppCompatActivity {
    boolean isNewUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_page_host);
        DialogUtils.setupToolbar(this, "Address");
        isNewUser = getIntent().getBooleanExtra("isNewUser", false);
        String mobileNumber = getIntent().getStringExtra("mobileNumber");
        if (mobileNumber == null || mobileNumber.isEmpty()) {
            // An empty number stands for the customer whose profile is stored.
            mobileNumber = new PreferenceHelper(this).getString("MobileNumber", PreferenceHelper.PROFILE_FILE);
        }
        if (!mobileNumber.isEmpty()) {
            SessionManager.getInstance().saveMobileNumber(mobileNumber);
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.address_page_container, new AddressPageFragment())
                    .commit();
        }
    }

    void onAddressSaved() {
        if (isNewUser) {
            startActivity(new Intent(this, MainActivity.class));
        }
        Intent data = new Intent();
        data.putExtra("result", "ADDRESS_HAS_CHANGED");
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * AddressFragment's form, checks and pin code look-ups; only the registration reply is taken
     * back to this page instead of going on to the pickup date step.
     */
    public static class AddressPageFragment extends AddressFragment {

        @Override
        public void registerCustomer(final Activity activity) {
            final LoadingDialog loadingDialog = new LoadingDialog(activity);
            final SessionManager session = SessionManager.getInstance();
            loadingDialog.show();
            JSONObject params = new JSONObject();
            try {
                params.put("FirstName", nameInput.getText().toString().trim());
                params.put("LastName", "");
                params.put("MobileNo", session.getMobileNumber());
                params.put("EmailId", emailInput.getText().toString());
                params.put("City", cityInput.getText().toString());
                params.put("State", stateInput.getText().toString());
                params.put("Pincode", pinCodeInput.getText().toString());
                params.put("Country", "India");
                params.put("Address1", address1Input.getText().toString());
                params.put("Address2", address2Input.getText().toString());
                params.put("Flag", "R");
                params.put("StateId", stateId);
                params.put("AlternateMobileNo", alternateMobileInput.getText().toString().trim());
            } catch (Exception e) {
                e.printStackTrace();
            }

            ApiClient.getInstance(activity).new PostTask(AppConstants.REGISTER_CUSTOMER_URL, params.toString(), new ResponseCallback<String>() {
                @Override
                public void onSuccess(String body) {
                    loadingDialog.dismiss();
                    try {
                        JSONArray array = new JSONArray(body);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            if (!jsonObject.get("StatusCode").toString().equals("101")) {
                                DialogUtils.showToastSafely(activity, jsonObject.getString("Result"));
                                return;
                            }
                            if (jsonObject.getString("Result").equals("Already Registered") || jsonObject.getString("Result").equals("Success")) {
                                UserProfile userProfile = new UserProfile();
                                try {
                                    userProfile.setShowWallet(jsonObject.get("ShowWallet").toString());
                                } catch (Exception ignore) {
                                }
                                userProfile.setCustomerId(jsonObject.get("CustomerId").toString());
                                userProfile.setRegistered("true");
                                userProfile.setName(jsonObject.getString("Name"));
                                userProfile.setEmail(jsonObject.getString("EmailId"));
                                userProfile.setMobileNumber(jsonObject.getString("MobileNo"));
                                userProfile.setAddress(jsonObject.getString("Address"));
                                userProfile.setAddress1(jsonObject.getString("Address1"));
                                userProfile.setCityName(jsonObject.getString("CityName"));
                                userProfile.setStateName(jsonObject.getString("StateName"));
                                userProfile.setPinCode(jsonObject.get("PinCode").toString());
                                userProfile.setCountry("India");
                                userProfile.setProfileImage(jsonObject.getString("ProfileImage").trim());
                                userProfile.setGuid(jsonObject.getString("GUID").trim());
                                userProfile.setAlternateMobile(jsonObject.getString("AlternateMobileNo").trim());
                                new PreferenceHelper(activity).saveUserProfile(userProfile);

                                AddressPageActivity page = (AddressPageActivity) activity;
                                // A new customer has just registered, so the download is reported
                                // as AddressFragment reports it.
                                if (page.isNewUser) {
                                    try {
                                        JSONObject json = new JSONObject();
                                        json.put("DeviceId", DialogUtils.getAndroidId(activity));
                                        json.put("DownloadSource", "PC");
                                        json.put("FCMToken", FirebaseInstanceId.getInstance().getToken());
                                        json.put("MobileNo", jsonObject.getString("MobileNo"));
                                        json.put("AppVersion", "Android 2.3");
                                        Intent intent = new Intent(activity, SendDownloadCountService.class);
                                        intent.putExtra("URL", AppConstants.DOWNLOAD_COUNT_URL);
                                        intent.putExtra("JSON", json.toString());
                                        activity.startService(intent);
                                    } catch (Exception e) {
                                    }
                                }
                                session.setLoggedIn(true);
                                page.onAddressSaved();
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String error) {
                    loadingDialog.dismiss();
                }
            }).execute();
        }
    }
}
