/*
 * Shows the price of the device picked for the manual flow and asks whether the phone switches on.
 * onCreate builds the loading dialog, then initViews binds the views and, when online, posts the
 * session's brand, model, RAM and ROM to the model-detail endpoint. A successful reply fills
 * SessionManager with product id, name, image, base price and face/fingerprint flags, then updates
 * the name, price, note and image views. Yes opens FunctionTestActivity, No shows a home-confirm
 * dialog, and back clears the product id and selected value held in the session.
 */
package com.example.hp.yaantrabuyback.activity.mannualTest;

import app.session.SessionManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.network.ApiClient;

import app.util.AppConstants;
import app.util.DialogUtils;
import app.util.LoadingDialog;
import app.util.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import image.ImageLoader;

import yaantra.phoneCash.appDiagnose.R;

import app.callback.ResponseCallback;

public class SwitchOnActivity extends AppCompatActivity {
    public Button noButton;
    public Button yesButton;
    public TextView productName;
    public TextView productPrice;
    public ImageView productImage;
    public TextView discountText;

    /**
     * Shown when the request starts and dismissed in both callbacks, so every request path closes
     * it.
     */
    LoadingDialog loadingDialog;
    SessionManager deviceInfo;

    /**
     * Field initializers run when the activity is constructed, so this listener already exists
     * when initViews attaches it in onCreate.
     */
    View.OnClickListener noClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String message = "Sorry, we do not buy phones which do not get switched on.";
            DialogUtils.showHomeConfirmDialog(SwitchOnActivity.this, message);
        }
    };

    View.OnClickListener yesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // No extras are passed; the device details gathered by loadDeviceData stay in
            // SessionManager.
            Intent intent = new Intent(SwitchOnActivity.this, FunctionTestActivity.class);
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manual_see_price_layout);
        DialogUtils.setupToolbar(this, "Your Device");

        // Must be created before initViews, because initViews can call loadDeviceData, which shows
        // this dialog straight away.
        loadingDialog = new LoadingDialog(this);
        deviceInfo = SessionManager.getInstance();
        initViews();
    }

    /**
     * Builds the request body from SessionManager and posts it; every view update happens in the
     * callback, after the reply arrives.
     */
    public void loadDeviceData(final Activity activity) {
        loadingDialog.show();

        JSONObject jsonObject = new JSONObject();
        try {
            SessionManager deviceInfo = SessionManager.getInstance();
            jsonObject.put("BrandName", deviceInfo.getBrandName());
            jsonObject.put("ModelName", deviceInfo.getModelName());
            jsonObject.put("RAM", deviceInfo.getRam());
            jsonObject.put("ROM", deviceInfo.getRom());
            // These two values are fixed literals sent with every request, whatever the device.
            jsonObject.put("OrderType", "Manual");
            jsonObject.put("AppVersion", "Android 2.3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // PostTask is an inner class of the ApiClient instance, hence the qualified new; execute()
        // starts the request.
        ApiClient.getInstance(activity).new PostTask(AppConstants.MODEL_DETAIL_URL, jsonObject.toString(),
                new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // Dismissed before parsing, so the dialog closes even when parsing throws
                        // below.
                        loadingDialog.dismiss();
                        SessionManager deviceInfo = SessionManager.getInstance();
                        try {
                            DialogUtils.logString("TAG ", "BRAND  RES " + response);
                            JSONObject jsonObject = new JSONObject(response);
                            // Only StatusCode "101" (any case) counts as found; any other code
                            // shows the finish dialog and leaves the views unchanged.
                            if (jsonObject.getString("StatusCode").equalsIgnoreCase
                                    ("101")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("Detail");
                                // Only the first Detail entry is used; an empty array throws and
                                // ends in the catch below with a toast.
                                JSONObject detail = jsonArray.getJSONObject(0);
                                deviceInfo.setProductId(detail.getString("PId"));
                                // The name is the session brand, a space, then DisplayName, e.g.
                                // brand "Acme" and DisplayName "X1" give "Acme X1".
                                deviceInfo.setProductName(deviceInfo.getBrandName()+" "+detail.getString
                                        ("DisplayName"));
                                deviceInfo.setProductImage(detail.getString("ModelImage"));
                                DialogUtils.logString("TAG" , "MODEL IMAGE "+deviceInfo.getModelImage());
                                deviceInfo.setBasePrice(detail.getString("BasePrice"));
                                // Only "1" (any case) sets the flag; every other value, including
                                // "0", clears it.
                                if (detail.getString("FaceId").equalsIgnoreCase("1")) {
                                    deviceInfo.setFaceIdAvailable(true);
                                } else {
                                    deviceInfo.setFaceIdAvailable(false);
                                }

                                if (detail.getString("FingerTouchId").equalsIgnoreCase("1")) {
                                    deviceInfo.setFingerprintAvailable(true);
                                } else {
                                    deviceInfo.setFingerprintAvailable(false);
                                }

                                productName.setText(deviceInfo.getProductName());

                                // A non-empty Description adds an asterisk to the price and shows
                                // the text beneath, e.g. BasePrice "5000" gives "₹ 5000*";
                                // otherwise the price is plain and the note is cleared.
                                if (detail.getString("Description") != null &&
                                        !detail.getString("Description").isEmpty()) {
                                    String price = "\u20B9 " + detail.getString("BasePrice") +"*";
                                    productPrice.setText(price);
                                    discountText.setText(detail.getString("Description"));
                                } else {
                                    String price = "\u20B9 " + detail.getString("BasePrice");
                                    productPrice.setText(price);
                                    discountText.setText("");
                                }

                                try {
                                    ImageLoader.with(activity).load(deviceInfo.getModelImage()).into(productImage);
                                } catch (Exception e) {
                                    productImage.setImageResource(R.drawable.ssmartphone);
                                }
                            } else {
                                DialogUtils.showFinishDialog(activity, "Sorry selected device data not found !");
                            }
                        } catch (Exception e) {
                            DialogUtils.showToastSafely(activity, "Selected device data not found");
                        }
                    }

                    @Override
                    public void onError(String error) {
                        loadingDialog.dismiss();
                        DialogUtils.showToastSafely(activity, "Server Error !");
                    }
                }).execute();
    }

    public void initViews () {
        noButton = findViewById(R.id.no_btn);
        noButton.setOnClickListener(noClickListener);

        yesButton = findViewById(R.id.yes_btn);
        yesButton.setOnClickListener(yesClickListener);

        productName = findViewById(R.id.product_name);
        productPrice = findViewById(R.id.product_price);
        productImage = findViewById(R.id.product_image);
        discountText = findViewById(R.id.txtIncludeDiscount);

        // Without a connection no request is made and the views keep their layout defaults.
        if (NetworkUtils.isConnected(SwitchOnActivity.this)) {
            loadDeviceData(SwitchOnActivity.this);
        } else {
            NetworkUtils.showNoNetworkMessage(SwitchOnActivity.this);
        }
    }

    @Override
    public void onBackPressed() {
        // The session fields are cleared after the activity has started finishing; deviceInfo is
        // the instance taken in onCreate.
        super.onBackPressed();
        finish();
        deviceInfo.setProductId("");
        deviceInfo.setSelectedValue("");
    }
}
