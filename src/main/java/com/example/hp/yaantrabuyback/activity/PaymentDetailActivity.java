/*
 * Lists the payment modes the server offers for the current buyback, shows any applied voucher,
 * and submits a pending pickup order. initViews wires the views and, when online, calls
 * fetchPaymentModes. That method posts session flags and the stored customer id, sorts each
 * returned mode into a group by keywords in its type name, and hands the groups to
 * PaymentOptionAdapter. The raw reply is kept in paymentJson so the gift-card button can pass it
 * on to AccountListForPaymentActivity. onResume redraws the voucher card from session values and,
 * while the session's pickup-pending flag is set, posts buildOrderJson through submitPickupOrder.
 */
package com.example.hp.yaantrabuyback.activity;

import model.PaymentGroup;
import model.PaymentOption;
import app.session.SessionManager;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import image.ImageLoader;
import adapter.BaseSectionAdapter;
import group.ExpandableGroupItem;
import listener.ItemClickListener;
import viewholder.PaymentChildViewHolder;
import viewholder.PaymentGroupViewHolder;
import app.network.ApiClient;
import app.callback.ResponseCallback;
import app.util.AppConstants;
import app.util.ClickableTextMovementMethod;
import app.util.DialogUtils;
import app.util.LoadingDialog;
import app.util.NetworkUtils;

import com.example.hp.yaantrabuyback.Adapter.PaymentOptionAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yaantra.phoneCash.appDiagnose.R;

public class PaymentDetailActivity extends AppCompatActivity {

  RecyclerView paymentList;
  /**
   * Rebuilt from scratch for each parsed reply, with groups in the fixed order chosen in
   * fetchPaymentModes.
   */
  List<PaymentGroup> paymentGroups;
  SessionManager session;
  ImageView payIcon;
  TextView titleText, descriptionText, priceText, otherText;
  LinearLayout giftCardLayout;
  CardView giftCardButton;
  SharedPreferences preferences;
  LoadingDialog progressHelper;
  /**
   * Empty until a payment-mode reply parses as JSON. The gift-card button forwards whatever this
   * holds, so a tap before the first reply sends an empty string.
   */
  String paymentJson = "";

  void fetchPaymentModes(Activity activity) {
    progressHelper.show();

    JSONObject requestJson = new JSONObject();
    try {
      // Flag is C when the session's cash flag is set and Y otherwise, and UpgradeOrder is sent as
      // 1 or 0. A CustomerId missing from preferences is sent as an empty string.
      requestJson.put("Flag", session.isCashFlag() ? "C" : "Y");
      requestJson.put("AppVersion", "Android 2.3");
      requestJson.put("CustomerId",
          preferences.getString("CustomerID", ""));
      requestJson.put("UpgradeOrder", session.isUpgradeOrder() ? "1" : "0");
    } catch (JSONException e) {
      e.printStackTrace();
    }

    ApiClient
        .getInstance(activity)
        .new PostTask(AppConstants.PAYMENT_MODES_URL, requestJson.toString(),
        new ResponseCallback<String>() {
          @Override
          public void onSuccess(String result) {
            progressHelper.dismiss();

            // One list per display group. A mode whose key matches none of the keywords below is
            // dropped.
            List<PaymentOption> walletItems = new ArrayList<>();
            List<PaymentOption> voucherItems = new ArrayList<>();
            List<PaymentOption> bankItems = new ArrayList<>();
            List<PaymentOption> codItems = new ArrayList<>();
            List<PaymentOption> upiItems = new ArrayList<>();
            List<PaymentOption> netbankingItems = new ArrayList<>();

            try {
              JSONObject jsonObject = new JSONObject(result);

              // Stored only after the reply parses as a JSON object, so a malformed reply leaves
              // the previous value in place.
              paymentJson = result;

              paymentGroups = new ArrayList<>();

              JSONArray modes = jsonObject.getJSONArray("Mode");

              String walletTitle = "";
              String voucherTitle = "";
              String bankTitle = "";
              String codTitle = "";
              String upiTitle = "";
              String netbankingTitle = "";

              for (int i = 0; i < modes.length(); i++) {
                JSONObject mode = modes.getJSONObject(i);
                // The key joins TypeName and GroupIcon with a tilde, so keyword matching sees
                // both. For example, TypeName "Instant" with GroupIcon "upi.png" gives
                // "Instant~upi.png", which falls into the UPI group. The joined key is also the
                // group title, and the last matching mode in a group sets it.
                String typeName = mode.getString("TypeName") + "~"
                    + mode.getString("GroupIcon");
                // Rate may arrive as a number or a string, and toString followed by parseFloat
                // accepts both. A non-numeric Rate throws NumberFormatException, which the outer
                // catch logs, and the whole reply is then abandoned.
                float rate = Float.parseFloat(mode.get("Rate").toString());
                PaymentOption item;

                // Keywords are tested in this order and the first match wins, so a key containing
                // both wallet and upi lands in the wallet group. The cod test matches those three
                // letters anywhere in the lowercased key, icon name included.
                if (typeName.toLowerCase().contains("wallet")) {
                  walletTitle = typeName;
                  // isNull is true for both a missing key and JSON null, so each optional field
                  // becomes an empty string in either case. Every option also receives the full
                  // reply text and, as its last argument, the lowercased TypeName without the icon
                  // part. A missing TypeName still throws here.
                  walletItems.add(item = new PaymentOption(mode.isNull("Id") ? "" : mode.getString("Id"),
                      mode.isNull("PaymentMode") ? "" : mode.getString("PaymentMode"),
                      mode.isNull("Icon") ? "" : mode.getString("Icon"),
                      rate,
                      mode.isNull("Desc1") ? "" : mode.getString("Desc1"),
                      mode.isNull("Desc2") ? "" : mode.getString("Desc2"),
                      mode.isNull("TypeName") ? "" : mode.getString("TypeName"),
                      result, mode.isNull("TandC") ? "" : mode.getString("TandC"),
                      mode.getString("TypeName").toLowerCase()));
                } else if (typeName.toLowerCase().contains("voucher")) {
                  voucherTitle = typeName;
                  voucherItems.add(item = new PaymentOption(mode.isNull("Id") ? "" : mode.getString("Id"),
                      mode.isNull("PaymentMode") ? "" : mode.getString("PaymentMode"),
                      mode.isNull("Icon") ? "" : mode.getString("Icon"),
                      rate,
                      mode.isNull("Desc1") ? "" : mode.getString("Desc1"),
                      mode.isNull("Desc2") ? "" : mode.getString("Desc2"),
                      mode.isNull("TypeName") ? "" : mode.getString("TypeName"),
                      result, mode.isNull("TandC") ? "" : mode.getString("TandC"),
                      mode.getString("TypeName").toLowerCase()));
                } else if (typeName.toLowerCase().contains("bank transfer")) {
                  bankTitle = typeName;
                  bankItems.add(item = new PaymentOption(mode.isNull("Id") ? "" : mode.getString("Id"),
                      mode.isNull("PaymentMode") ? "" : mode.getString("PaymentMode"),
                      mode.isNull("Icon") ? "" : mode.getString("Icon"),
                      rate,
                      mode.isNull("Desc1") ? "" : mode.getString("Desc1"),
                      mode.isNull("Desc2") ? "" : mode.getString("Desc2"),
                      mode.isNull("TypeName") ? "" : mode.getString("TypeName"),
                      result, mode.isNull("TandC") ? "" : mode.getString("TandC"),
                      mode.getString("TypeName").toLowerCase()));
                } else if (typeName.toLowerCase().contains("netbanking")) {
                  netbankingTitle = typeName;
                  netbankingItems.add(item = new PaymentOption(mode.isNull("Id") ? "" : mode.getString("Id"),
                      mode.isNull("PaymentMode") ? "" : mode.getString("PaymentMode"),
                      mode.isNull("Icon") ? "" : mode.getString("Icon"),
                      rate,
                      mode.isNull("Desc1") ? "" : mode.getString("Desc1"),
                      mode.isNull("Desc2") ? "" : mode.getString("Desc2"),
                      mode.isNull("TypeName") ? "" : mode.getString("TypeName"),
                      result, mode.isNull("TandC") ? "" : mode.getString("TandC"),
                      mode.getString("TypeName").toLowerCase()));
                } else if (typeName.toLowerCase().contains("cash on delivery") || typeName.toLowerCase().contains("cod")) {
                  codTitle = typeName;
                  codItems.add(item = new PaymentOption(mode.isNull("Id") ? "" : mode.getString("Id"),
                      mode.isNull("PaymentMode") ? "" : mode.getString("PaymentMode"),
                      mode.isNull("Icon") ? "" : mode.getString("Icon"),
                      rate,
                      mode.isNull("Desc1") ? "" : mode.getString("Desc1"),
                      mode.isNull("Desc2") ? "" : mode.getString("Desc2"),
                      mode.isNull("TypeName") ? "" : mode.getString("TypeName"),
                      result, mode.isNull("TandC") ? "" : mode.getString("TandC"),
                      mode.getString("TypeName").toLowerCase()));
                } else if (typeName.toLowerCase().contains("upi")) {
                  upiTitle = typeName;
                  upiItems.add(item = new PaymentOption(mode.isNull("Id") ? "" : mode.getString("Id"),
                      mode.isNull("PaymentMode") ? "" : mode.getString("PaymentMode"),
                      mode.isNull("Icon") ? "" : mode.getString("Icon"),
                      rate,
                      mode.isNull("Desc1") ? "" : mode.getString("Desc1"),
                      mode.isNull("Desc2") ? "" : mode.getString("Desc2"),
                      mode.isNull("TypeName") ? "" : mode.getString("TypeName"),
                      result, mode.isNull("TandC") ? "" : mode.getString("TandC"),
                      mode.getString("TypeName").toLowerCase()));
                }
              }

              // Groups are added in a fixed display order (bank transfer, wallet, voucher, UPI,
              // netbanking, cash on delivery), whatever order the server used. Empty groups are
              // skipped, so a reply with no matched mode yields an empty list.
              if (bankItems.size() != 0)
                paymentGroups.add(new PaymentGroup(bankTitle, bankItems));
              if (walletItems.size() != 0)
                paymentGroups.add(new PaymentGroup(walletTitle, walletItems));

              if (voucherItems.size() != 0)
                paymentGroups.add(new PaymentGroup(voucherTitle, voucherItems));
              if (upiItems.size() != 0)
                paymentGroups.add(new PaymentGroup(upiTitle, upiItems));
              if (netbankingItems.size() != 0)
                paymentGroups.add(new PaymentGroup(netbankingTitle, netbankingItems));
              if (codItems.size() != 0)
                paymentGroups.add(new PaymentGroup(codTitle, codItems));

              BaseSectionAdapter<PaymentGroupViewHolder, PaymentChildViewHolder> adapter =
                  new PaymentOptionAdapter(activity, paymentGroups);

              paymentList.setAdapter(adapter);

              adapter.setOnItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(ExpandableGroupItem item) {

                }

                @Override
                public void onItemLongClick(ExpandableGroupItem item) {

                }
              });
            } catch (Exception e) {
              // Any parse failure is only logged. The list keeps its earlier adapter, and the
              // dialog was already dismissed at the top of onSuccess.
              DialogUtils.logString("TAG ", "Exception " + e.toString());
            }
          }

          @Override
          public void onError(String error) {

            // Nothing is stored on error, so paymentJson and the list keep their earlier values.
            DialogUtils.showToastSafely(activity, "Server Error !");
            progressHelper.dismiss();
          }
        }).execute();
  }

  /**
   * Must run after setContentView, since every findViewById depends on the inflated layout. It
   * also creates the dialog, session and preferences that fetchPaymentModes and onResume read, and
   * it starts the fetch last, once every view that the reply fills exists.
   */
  public void initViews() {
    progressHelper = new LoadingDialog(this);
    session = SessionManager.getInstance();
    preferences = getSharedPreferences("YaantraBuyBackV2yaantra.phoneCash.appDiagnose", MODE_PRIVATE);
    paymentList = findViewById(R.id.payment_option_list);
    paymentList.setLayoutManager(new LinearLayoutManager(this));
    payIcon = findViewById(R.id.pay_icon);
    titleText = findViewById(R.id.txt_title);
    descriptionText = findViewById(R.id.txt_description);
    priceText = findViewById(R.id.txt_price);
    giftCardLayout = findViewById(R.id.gift_card_layout);
    giftCardButton = findViewById(R.id.btn_gift_card);
    otherText = findViewById(R.id.txt_other);


    if (NetworkUtils.isConnected(this)) {
      fetchPaymentModes(PaymentDetailActivity.this);
    } else {
      NetworkUtils.showNoNetworkMessage(this);
    }
  }

  /**
   * To create json for order
   */
  public String buildOrderJson() {

    // Collects the priced device, its diagnostic results, its condition answers and the pickup
    // address into the pickup order body. Values come from the session and from the same
    // preferences file the field points to. PaymentMode is fixed to Cash and OrderNumber is left
    // empty.
    SharedPreferences preferences = getSharedPreferences("YaantraBuyBackV2yaantra.phoneCash.appDiagnose", MODE_PRIVATE);

    JSONObject orderJson = new JSONObject();
    try {

      orderJson.put("CustomerId", preferences.getString("CustomerID", ""));
      orderJson.put("BasePrice", session.getBasePrice());
      orderJson.put("FinalPrice", session.getFinalPrice());
      orderJson.put("IMEINO", session.getImei());
      orderJson.put("PId", session.getProductId());
      // When the session reports no fingerprint issue, N is sent instead of the session's issue
      // text; the face issue below follows the same rule.
      if (!session.hasFingerTouchIdIssue()) {
        orderJson.put("FingerTouchIDIssue", "N");
      } else {
        orderJson.put("FingerTouchIDIssue", session.getFingerprintIssue());
      }

      if (!session.hasFaceIdIssue()) {
        orderJson.put("FaceIDIssue", "N");
      } else {
        orderJson.put("FaceIDIssue", session.getFaceIdIssue());
      }

      orderJson.put("WifiIssue", session.getWifiIssue());
      orderJson.put("BluetoothIssue", session.getBluetoothIssue());
      orderJson.put("NetworkIssue", session.getNetworkIssue());
      orderJson.put("TouchScreenIssue", session.getTouchScreenIssue());
      orderJson.put("GPSIssue", session.getGpsIssue());
      orderJson.put("FrontCameraIssue", session.getFrontCameraIssue());
      orderJson.put("BackCameraIssue", session.getBackCameraIssue());
      orderJson.put("FlashLightIssue", session.getFlashLightIssue());
      orderJson.put("BatteryHealthIssue", session.getBatteryHealthIssue());
      orderJson.put("SpeakerIssue", session.getSpeakerIssue());
      orderJson.put("ChargingIssue", session.getChargingIssue());
      orderJson.put("VolumeButtonsUpIssue", session.getVolumeUpIssue());
      orderJson.put("VolumeButtonsDownIssue", session.getVolumeDownIssue());
      orderJson.put("VibrationIssue", session.getVibrationIssue());
      orderJson.put("NoBox", session.getNoBox());
      orderJson.put("NoCharger", session.getNoCharger());
      orderJson.put("NoBill", session.getNoBill());
      orderJson.put("Age", session.getAge());
      orderJson.put("SmallScratches", session.getSmallScratches());
      orderJson.put("BigScratches", session.getBigScratches());
      orderJson.put("Spot", session.getSpot());
      orderJson.put("Damage", session.getDamage());
      orderJson.put("AppVersion", "Android 2.3");
      orderJson.put("EmpId", "0");
      orderJson.put("HealthScore", session.getHealthScore());
      orderJson.put("OriginalModel", session.getOriginalModel());
      orderJson.put("PickupDate", session.getPickupDate());
      // Five stored fields are joined, each followed by one space, and missing fields become
      // empty. With only City set to X the result is three spaces, X, then two spaces.
      orderJson.put("Address", preferences.getString("Address", "")
       + " " + preferences.getString("Address1", "")
       + " " + preferences.getString("State", "")
       + " " + preferences.getString("City", "")
       + " " + preferences.getString("Pincode", "") + " ");
      orderJson.put("PaymentMode", "Cash");
      orderJson.put("OrderNumber", "");
      // Auto when the session is in auto mode, otherwise Manual.
      orderJson.put("Order", session.isAutoMode()? "Auto" : "Manual");
    } catch (Exception e) {
      // A failed put is logged, and the body built up to that point is still returned and sent.
      e.printStackTrace();
    }
    return orderJson.toString();
  }

  /**
   * Success and a failure inside onSuccess clear the pending flag and show the same confirmation.
   * The response body is never read. Clearing the flag stops onResume from sending the order again;
   * a network or server error keeps it and shows "Server Error !".
   */
  public void submitPickupOrder(Activity activity) {
    progressHelper.show();

    // The body is built when the call is made, so it carries the session values current at that
    // resume.
    ApiClient
        .getInstance(activity)
        .new PostTask(AppConstants.PICKUP_ORDER_URL, buildOrderJson(),
        new ResponseCallback<String>() {
          @Override
          public void onSuccess(String result) {
            progressHelper.dismiss();
            try {
              session.setPickupPending(false);
              DialogUtils.showHomeConfirmDialog(activity, "Our executives will collect a phone from you at a given date !");
            } catch (Exception e) {
              e.printStackTrace();
              session.setPickupPending(false);
              DialogUtils.showHomeConfirmDialog(activity, "Our executives will collect a phone from you at a given date !");
            }

          }

          @Override
          public void onError(String error) {
            // The flag stays set, so the order is sent again on the next resume.
            DialogUtils.showToastSafely(activity, "Server Error !");
            progressHelper.dismiss();
          }
        }).execute();

  }

  @Override
  public void onBackPressed() {
      finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.payment_detail_activity);
    // The toolbar and initViews both look up views, so they must follow setContentView.
    DialogUtils.setupToolbar(this, "Payment Options");
    initViews();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.main, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle action bar item clicks here.
    int id = item.getItemId();

    //noinspection SimplifiableIfStatement
    if (id == R.id.action_goToHome) {
      // The Home item asks for confirmation through the same dialog helper used after a pickup
      // order, and the event is reported as handled.
      DialogUtils.showHomeConfirmDialog(this,
          "Are you sure you want to go home ?");
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // This runs on every resume, so coming back from the voucher flow redraws the card from the
    // session's payment mode, amount, description, link and image.
    if (session.isVoucherApplied()) {
      giftCardLayout.setVisibility(View.VISIBLE);
      otherText.setVisibility(View.VISIBLE);
      titleText.setText(session.getPaymentMode());
      priceText.setText("\u20B9 " + session.getGiftCardAmount());

      // The span covers the last three characters, which are exactly the appended T&C. For
      // example, a description "Extra" gives "Extra T&C", and the span runs from 6 to 9.
      String text = session.getVoucherDescription() + " T&C";

      // The trailing "T&C" opens the terms page
      SpannableString str = new SpannableString(text);
      str.setSpan(new ClickableSpan() {
        @Override
        public void onClick(View widget) {
          Intent intent = new Intent(PaymentDetailActivity.this, WebViewActivity.class);
          intent.putExtra("WEB_VIEW", session.getWebViewUrl());
          startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
          super.updateDrawState(ds);
          ds.setUnderlineText(true);
          ds.setTextSize(AppConstants.TEXT_SIZE_LINK);
          ds.setColor(getResources().getColor(R.color.colorPrimary));
        }

      }, text.length() - 3, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      descriptionText.setText(str);
      // TextView hands taps to a ClickableSpan only through a movement method, so without this
      // line the T&C link would not respond.
      descriptionText.setMovementMethod(new ClickableTextMovementMethod());

      try {
        // Load errors fall back to ic_no_brand. Anything thrown while starting the load is logged
        // and leaves the icon as it was.
        ImageLoader.with(this).load(session.getImageUrl())
            .placeholder(R.drawable.ic_no_brand)
            .error(R.drawable.ic_no_brand)
            .into(payIcon);
      } catch (Exception e) {
        e.printStackTrace();
      }

    } else {
      giftCardLayout.setVisibility(View.GONE);
      otherText.setVisibility(View.GONE);
    }

    // The listener is set again on each resume. Before opening the account list, it marks the
    // voucher flow active in the session and passes the mode id, the trimmed payment mode, the
    // stored payment-mode reply and the type name voucher.
    giftCardButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(PaymentDetailActivity.this, AccountListForPaymentActivity.class);
        intent.putExtra("MODE_ID", session.getModeId());
        intent.putExtra("PAYMENT_MODE", session.getPaymentMode().trim());
        intent.putExtra("AC_DETAILS", paymentJson);
        intent.putExtra("TYPE_NAME", "voucher");
        session.setVoucherFlowActive(true);
        startActivity(intent);
      }
    });

    // A pending pickup is sent on every resume until a successful reply clears the flag. On the
    // first resume this can run alongside the payment-mode request, and both share one loading
    // dialog.
    if (session.isPickupPending()) {
      if (NetworkUtils.isConnected(this)) {
        submitPickupOrder(this);
      } else {
        NetworkUtils.showNoNetworkMessage(this);
      }
    }
  }
}
