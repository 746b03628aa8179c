/*
 * Shows one store's offer, which arrives through the launching intent. On proceed, it registers a
 * newly generated store code with the server before opening ShowStoreCodeActivity. onCreate reads
 * the StoreName and Offer extras, shows either the offer layout or the no-offer layout, and
 * records that choice in offerAvailability. The proceed click checks connectivity and then calls
 * requestStoreCode with the StoreId extra. requestStoreCode posts the code and shows the loading
 * dialog until one of its callbacks dismisses it.
 */
package com.example.hp.yaantrabuyback.activity;

import app.session.SessionManager;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.network.ApiClient;
import app.callback.ResponseCallback;
import app.util.AppConstants;
import app.util.DialogUtils;
import app.util.LoadingDialog;
import app.util.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

import yaantra.phoneCash.appDiagnose.R;

public class OfferDetailsActivity extends AppCompatActivity {

  TextView storeTitleText;
  TextView offerDetailsText;
  Button proceedButton;
  ImageButton backButton;
  LinearLayout noOfferLayout;
  LinearLayout offerLayout;
  SessionManager session;
  LoadingDialog progressHelper;
  Intent intent;
  /**
   * Set only in onCreate, and only when an Offer extra is present; otherwise it stays null and is
   * forwarded as null in the isOfferAva extra.
   */
  String offerAvailability;


  /**
   * Posts the session's mobile number, the store id and the store code as one JSON body. The
   * dialog is shown before the post and dismissed first in both callbacks. storeCode is final
   * because the success callback forwards it as the CODE extra, so the next screen shows the same
   * code the server received.
   */
  void requestStoreCode(Activity activity, final String storeCode, String storeId,
      String mobileNumber) {

    JSONObject requestJson = new JSONObject();

    try {
      requestJson.put("CustomerMobile", session.getMobileNumber());
      requestJson.put("StoreId", storeId);
      requestJson.put("StoreCode", storeCode);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    progressHelper.show();

    ApiClient
        .getInstance(activity)
        .new PostTask(AppConstants.STORE_CODE_URL, requestJson.toString(),
        new ResponseCallback<String>() {
          @Override
          public void onSuccess(String result) {
            progressHelper.dismiss();
            try {
              JSONObject reply = new JSONObject(result);
              // Only a StatusCode of "101", compared ignoring case, opens the next screen; any
              // other code shows the server's Message in a toast. A reply missing StatusCode or
              // Message throws JSONException, which is logged, and no screen or toast follows.
              if (reply.getString("StatusCode").equalsIgnoreCase("101")) {
                Intent i = new Intent(activity, ShowStoreCodeActivity.class);
                i.putExtra("CODE", storeCode);
                i.putExtra("isOfferAva", offerAvailability);
                startActivity(i);
              } else {
                DialogUtils.showToastSafely(activity,
                    "Something went wrong ! " + reply.getString("Message"));
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }


          }

          @Override
          public void onError(String error) {
            progressHelper.dismiss();
            DialogUtils.showToastSafely(activity, "Something went wrong !");
          }
        }).execute();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.store_offer_layout);
    progressHelper = new LoadingDialog(this);
    backButton = findViewById(R.id.back_btn);
    offerDetailsText = findViewById(R.id.txt_offer_details);
    proceedButton = findViewById(R.id.btn_proceed);
    offerLayout = findViewById(R.id.offer_layout);
    noOfferLayout = findViewById(R.id.no_offer_layout);
    storeTitleText = findViewById(R.id.txtStoreTitle);
    session = SessionManager.getInstance();

    intent = getIntent();
    // A missing StoreName leaves the title set by the layout.
    if (intent.getStringExtra("StoreName") != null) {
      storeTitleText.setText("" + intent.getStringExtra("StoreName"));
    }
    if (intent.getStringExtra("Offer") != null) {
      // An Offer of "NA" in any case, or an empty string, counts as no offer: the button reads
      // PROCEED TO SELL. Any other text is rendered as HTML in the offer layout. Without the extra
      // neither branch runs, so both layouts keep the visibility the layout gives them.
      if (intent.getStringExtra("Offer").equalsIgnoreCase("NA") || intent.getStringExtra("Offer").equalsIgnoreCase("")) {
        offerLayout.setVisibility(View.GONE);
        proceedButton.setText("PROCEED TO SELL");
        noOfferLayout.setVisibility(View.VISIBLE);
        offerLayout.setVisibility(View.GONE);
        offerAvailability = "NO_OFFER";
      } else {
        offerAvailability = "OFFER_Ava";
        noOfferLayout.setVisibility(View.GONE);
        offerLayout.setVisibility(View.VISIBLE);
        proceedButton.setText("ACTIVATE THIS OFFER");
        try {
          // The flags overload of Html.fromHtml exists only from API 24; older versions use the
          // single-argument form. Anything thrown while parsing is logged and leaves the text view
          // unchanged.
          if (Build.VERSION.SDK_INT >= 24) {
            offerDetailsText.setText(Html.fromHtml(intent.getStringExtra("Offer"),
                Html.FROM_HTML_MODE_COMPACT));  // for 24 api and more
          } else {
            offerDetailsText.setText(
                Html.fromHtml(intent.getStringExtra("Offer")));  // or for older api
          }
        } catch (Exception e) {
          e.printStackTrace();
        }

      }
    }

    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    proceedButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A fresh code is generated on every click, so each tap sends a different code.
        String storeCode = DialogUtils.generateRandomString(10);
        if (NetworkUtils.isConnected(OfferDetailsActivity.this)) {
          // The saved MobileNumber, or an empty string if absent, is passed as the mobileNumber
          // argument; the request body itself takes CustomerMobile from the session.
          SharedPreferences preferences =
              getSharedPreferences("YaantraBuyBackV2yaantra.phoneCash.appDiagnose", MODE_PRIVATE);
          requestStoreCode(OfferDetailsActivity.this, storeCode,
              intent.getStringExtra("StoreId"),
              preferences.getString("MobileNumber", ""));
        } else {
          NetworkUtils.showNoNetworkMessage(OfferDetailsActivity.this);
        }

      }
    });
  }
}
