/*
 * Shows the signed-in customer's profile: name, contact details, shipping address, profile photo
 * and a list of payment accounts, filled from one POST to the profile endpoint. onResume calls
 * loadProfile each time the screen comes to the front, or shows the no-internet dialog when
 * offline. A successful return from the address editor starts another load. Every other activity
 * result goes to the image crop helper along with profileImage. The request reads guid and
 * CustomerID from a private SharedPreferences file, and the response's image address is written
 * back to that file under userProfile.
 */
package com.example.hp.yaantrabuyback.activity.userAuth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.NetworkUtils;
import app.util.LoadingDialog;
import app.util.DialogUtils;
import app.util.AppConstants;
import app.network.ApiClient;

import com.example.hp.yaantrabuyback.Adapter.PaymentAccountAdapter2;
import com.example.hp.yaantrabuyback.CropImage.ImageCropHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import image.ImageLoader;
import model.Account;
import app.callback.ResponseCallback;

import yaantra.phoneCash.appDiagnose.R;

public class UserProfileActivity extends AppCompatActivity {

    TextView nameTitleText, personalInfoText, mobileText, emailText, shippingAddressText;
    SharedPreferences preferences;
    ImageView profileImage;
    LoadingDialog loadingDialog;
    RecyclerView paymentOptionList;
    ImageView captureButton;
    RelativeLayout editPersonalInfoLayout;
    /**
     * Rebuilt as a new list on every successful response and then handed to a new adapter.
     */
    ArrayList<Account> paymentOptions;

    /**
     * Marks results coming back from AddressPageActivity. onActivityResult sends every other code
     * to ImageCropHelper, so a crop result arriving with this same value would be taken for an
     * address result.
     */
    int addressRequestCode = 415;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_profile_layout);
        DialogUtils.setupToolbar(UserProfileActivity.this, "My Profile");

        loadingDialog = new LoadingDialog(this);
        // loadProfile reads guid and CustomerID from this file on each call, so the request always
        // uses the values stored at that moment.
        preferences = getSharedPreferences("YaantraBuyBackV2yaantra.phoneCash.appDiagnose", Context.MODE_PRIVATE);
        nameTitleText = findViewById(R.id.txt_userImage);
        personalInfoText = findViewById(R.id.txt_personal_info);
        mobileText = findViewById(R.id.txt_mobile);
        emailText = findViewById(R.id.txt_email);
        shippingAddressText = findViewById(R.id.txt_shipping_address);
        TextView changeAddressText = findViewById(R.id.text_change_address);
        profileImage = findViewById(R.id.profile_image);
        paymentOptionList = findViewById(R.id.payment_option);
        editPersonalInfoLayout = findViewById(R.id.relativeEditPersonalInfo);

        // A RecyclerView lays out nothing without a layout manager; this one stacks the payment
        // accounts vertically.
        paymentOptionList.setLayoutManager(new LinearLayoutManager(this));

        editPersonalInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent addressIntent = new Intent(UserProfileActivity.this, AddressPageActivity.class);
                // Opens the address editor for an existing customer, with an empty mobile number
                // and isNewUser false. The outcome returns to onActivityResult under
                // addressRequestCode.
                addressIntent.putExtra("mobileNumber", "");
                addressIntent.putExtra("isNewUser", false);
                startActivityForResult(addressIntent, addressRequestCode);
            }
        });

        captureButton = findViewById(R.id.capture_btn);
        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured image comes back through onActivityResult and reaches its else
                // branch.
                ImageCropHelper.startImageCapture(UserProfileActivity.this);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only RESULT_OK reloads; a cancelled edit keeps the shown data. Android calls onResume
        // right after this callback, so a successful edit starts a second load there too.
        if (requestCode == addressRequestCode) {
            if (resultCode == RESULT_OK) {
                if (NetworkUtils.isConnected(this)) {
                    loadProfile(this);
                } else {
                    NetworkUtils.showNoInternetDialog(this);
                }
            }
        } else {
            // The helper receives the raw request and result codes, including cancelled results,
            // and does its own filtering.
            ImageCropHelper.handleActivityResult(UserProfileActivity.this, profileImage, requestCode, resultCode, intent);

        }
    }

    /**
     * Posts guid, CustomerID, a fixed flag and a fixed version string to PROFILE_URL, sending
     * empty strings for missing preferences. On success it fills the views. The loading dialog is
     * shown before the request and dismissed first in both callbacks, so every finished request
     * closes it.
     */
    void loadProfile(final Activity activity) {
        JSONObject postObject = new JSONObject();
        try {

            postObject.put("GUID", preferences.getString("guid", ""));
            postObject.put("CustomerId", preferences.getString("CustomerID", ""));
            postObject.put("Flag", "CL");
            postObject.put("AppVersion", "Android 2.3");


        } catch (Exception e) {
            // Failing here still sends whatever fields were already put.
            e.printStackTrace();
        }
        loadingDialog.show();
        ApiClient.getInstance(activity).new PostTask(AppConstants.PROFILE_URL, postObject.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {

                loadingDialog.dismiss();
                paymentOptions = new ArrayList<Account>();
                try {
                    // The answer is an array whose first element holds the status and every
                    // profile field. An empty array throws JSONException, which leads to the
                    // technical-issue toast.
                    JSONArray parentArray = new JSONArray(result);
                    JSONObject jsonObject = parentArray.getJSONObject(0);

                    // Any StatusCode other than 101 shows the server's Result text and returns.
                    // The views and the adapter keep their previous contents.
                    if (!jsonObject.get("StatusCode").toString().equals("101")) {
                        DialogUtils.showToastSafely(activity, jsonObject.getString("Result"));
                        return;
                    }

                    // getString throws when a key is missing. The catch then ends the update, and
                    // fields set before the failing one keep their new text.
                    nameTitleText.setText("" + jsonObject.getString("Name").trim());
                    personalInfoText.setText("" + jsonObject.getString("Name").trim());
                    mobileText.setText("" + jsonObject.getString("MobileNo").trim());
                    emailText.setText("" + jsonObject.getString("EmailId").trim());
                    // Builds a four-line card: the name; then Address and Address1 joined by a
                    // comma; then CityName and PinCode; then "Mobile No." with the number.
                    // Address1 is the only part not trimmed.
                    shippingAddressText.setText(jsonObject.getString("Name").trim() +
                            "\n" + jsonObject.getString("Address").trim() + ", " + jsonObject.getString("Address1") +
                            "\n" + jsonObject.getString("CityName").trim() + " " + jsonObject.getString("PinCode").trim() + "\n" +
                            "Mobile No. " + jsonObject.getString("MobileNo").trim());


                    // A non-blank image address is saved under userProfile and loaded with the
                    // default avatar shown while loading and on error. A blank one resets both the
                    // view and the saved value.
                    if (!jsonObject.getString("ProfileImage").trim().isEmpty() && !jsonObject.getString("ProfileImage").trim().equals("")) {
                        SharedPreferences prefs = getSharedPreferences("YaantraBuyBackV2yaantra.phoneCash.appDiagnose", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("userProfile", jsonObject.getString("ProfileImage").trim());
                        editor.commit();
                        ImageLoader.with(activity).load(jsonObject.getString("ProfileImage").trim()).placeholder(R.drawable.default_user_avatar).error(R.drawable.default_user_avatar).into(profileImage);
                    } else {
                        profileImage.setImageResource(R.drawable.default_user_avatar);
                        SharedPreferences prefs = getSharedPreferences("YaantraBuyBackV2yaantra.phoneCash.appDiagnose", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("userProfile", "");
                        editor.commit();
                    }

                    // Each payment option becomes one Account, except options whose Id is 3, which
                    // are skipped.
                    JSONArray jsonArray = jsonObject.getJSONArray("PaymentOption");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject paymentOption = jsonArray.getJSONObject(j);
                        if(paymentOption.getString("Id").equalsIgnoreCase("3"))
                        {

                        }else{
                            Account account = new Account();
                            account.setCustomerId(preferences.getString("CustomerID", ""));
                            // Android's getString would return the text "null" for a JSON null, so
                            // null fields are mapped to empty strings first.
                            account.setPaymentMode(paymentOption.isNull("PaymentMode")?"":paymentOption.getString("PaymentMode"));
                            account.setIcon(paymentOption.isNull("Icon")?"":paymentOption.getString("Icon"));
                            // TypeName is stored lowercased.
                            account.setTypeName(paymentOption.isNull("TypeName")?"":paymentOption.getString("TypeName").toLowerCase());
                            account.setModeId(paymentOption.isNull("Id")?"":paymentOption.getString("Id"));
                            JSONArray accountDetails = paymentOption.getJSONArray("AccountDetail");
                            // The whole detail array is kept as text, next to the single account
                            // number extracted below.
                            account.setAccountDetailJson(accountDetails.toString());
                            // Each detail overwrites the account number, so with several entries
                            // the last one's number is kept. A JSONException for one entry is
                            // logged and replaced by the placeholder text instead of ending the
                            // load.
                            for (int i = 0; i < accountDetails.length(); i++) {
                                JSONObject accountDetail = accountDetails.getJSONObject(i);
                                try {
                                    account.setAccountNumber(accountDetail.isNull("AccountNumber")?"":accountDetail.getString("AccountNumber"));
                                }catch(JSONException ex){
                                    DialogUtils.logString("TAG", "Server Error " + ex.toString());
                                    account.setAccountNumber("You have not added account yet");
                                    account.setAccountName("");
                                    account.setAccountStatus("");
                                }
                            }
                            // An option with no saved details is still listed, with a placeholder
                            // number and empty name and status.
                            if (accountDetails.length() == 0) {
                                account.setAccountNumber("You have not added account yet");
                                account.setAccountName("");
                                account.setAccountStatus("");
                            }
                            paymentOptions.add(account);
                        }


                    }


                    // A fresh adapter replaces the previous list on every successful load.
                    paymentOptionList.setAdapter(new PaymentAccountAdapter2(activity, paymentOptions));
                } catch (JSONException e) {
                    // JSON failures and other exceptions get different toasts. The loading dialog
                    // was already dismissed at the top of onSuccess.
                    DialogUtils.showToastSafely(activity, "Due to technical issue profile data not available right now ! Kindly try again after some time");
                    e.printStackTrace();
                } catch (Exception ex) {
                    DialogUtils.showToastSafely(activity, "Server Error ! JSON  not matched");
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                // A failed request only closes the dialog; the screen keeps whatever it showed
                // before.
                loadingDialog.dismiss();

            }
        }).execute();

    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs on first display and on every return to this screen, so the profile is refreshed
        // after the customer comes back from other screens.
        if (NetworkUtils.isConnected(this)) {
            loadProfile(this);
        } else {
            NetworkUtils.showNoInternetDialog(this);
        }
    }
}
