/*
 * Lists the customer's buyback orders under two tabs. loadOrders posts the stored CustomerID to
 * ORDERS_URL and builds one OrderItem per element of the answer. Each item goes into the public
 * static pendingOrders or confirmedOrders list according to its status, and OrdersFragment is then
 * placed into fragment_activity. If any element carries status code 102, this screen closes and
 * NoOrderActivity opens instead. The tab buttons recolor their labels, toggle the indicator views
 * and swap between OrdersFragment and OrderHistoryFragment.
 */
package com.example.hp.yaantrabuyback.activity.userOrder;

import model.OrderItem;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.NetworkUtils;
import app.util.LoadingDialog;
import app.util.DialogUtils;
import app.util.AppConstants;
import app.network.ApiClient;
import app.checkout.OrdersFragment;
import app.checkout.OrderHistoryFragment;
import app.callback.ResponseCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import yaantra.phoneCash.appDiagnose.R;

public class Ar_My_Order_Activity extends AppCompatActivity {

    /**
     * Set to this in onCreate before loadOrders runs, because loadOrders reads preferences through
     * it.
     */
    Context context;
    /**
     * All orders parsed from the last answer, in server order. Here only its size is used, to
     * decide whether to show the fragment.
     */
    ArrayList<OrderItem> orders;
    SharedPreferences preferences;
    /**
     * These lists are static, so they outlive this instance. Each load replaces them with empty
     * lists before the request is sent and again when its answer comes, so an answer to an
     * earlier instance's request does not add to them a second time.
     */
    public static ArrayList<OrderItem> pendingOrders = null;
    public static ArrayList<OrderItem> confirmedOrders = null;

    RelativeLayout newOrderButton, oldOrderButton;
    TextView newOrderText, oldOrderText;
    View newOrderIndicator, oldOrderIndicator;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_order);
        DialogUtils.setupToolbar(Ar_My_Order_Activity.this, "My Order");
        new LoadingDialog(this);
        context = this;

        // Orders load only from onCreate. With no reload in onResume, the lists change only when
        // the activity is created again.
        if (NetworkUtils.isConnected(this)) {
            // Load Orders Data
            loadOrders(this);
        } else {
            NetworkUtils.isConnected(context);
        }

        newOrderButton = findViewById(R.id.btn_new_order);
        oldOrderButton = findViewById(R.id.btn_old_order);
        newOrderText = findViewById(R.id.txt_newOrder);
        oldOrderText = findViewById(R.id.txt_oldOrder);
        newOrderIndicator = findViewById(R.id.viewNewOrder);
        oldOrderIndicator = findViewById(R.id.viewOldOrder);

        // The screen starts with the new-order tab highlighted, matching the OrdersFragment that a
        // non-empty answer puts in place.
        newOrderText.setTextColor(getResources().getColor(R.color.colorPrimary));

        newOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                newOrderText.setTextColor(getResources().getColor(R.color.colorPrimary));
                newOrderIndicator.setVisibility(View.VISIBLE);

                oldOrderText.setTextColor(getResources().getColor(R.color.gray));
                oldOrderIndicator.setVisibility(View.GONE);

                // Each tab switch builds a new fragment and records the swap on the back stack.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_activity, new OrdersFragment()).addToBackStack(null).commit();
            }
        });

        oldOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newOrderText.setTextColor(getResources().getColor(R.color.gray));
                newOrderIndicator.setVisibility(View.GONE);

                oldOrderText.setTextColor(getResources().getColor(R.color.colorPrimary));
                oldOrderIndicator.setVisibility(View.VISIBLE);

                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_activity, new OrderHistoryFragment()).addToBackStack(null).commit();
            }
        });
    }

    /**
     * Sends the CustomerID, or an empty string when none is stored, with a fixed flag. A progress
     * dialog covers the request and is dismissed in both callbacks and in onDestroy.
     */
    void loadOrders(final Activity activity) {
        pendingOrders = new ArrayList<>();
        confirmedOrders = new ArrayList<OrderItem>();
        JSONObject postObject = new JSONObject();
        preferences = context.getSharedPreferences("YaantraBuyBackV2yaantra.phoneCash.appDiagnose", Context.MODE_PRIVATE);
        String customerId = "";
        if (preferences.getString("CustomerID", "") != null)
            customerId = preferences.getString("CustomerID", "");

        try {
            postObject.put("CustomerId", customerId);
            postObject.put("Flag", "OD");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new dialog is created on each call. The field keeps only the latest one, which is the
        // one onDestroy dismisses.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        ApiClient.getInstance(activity).new PostTask(AppConstants.ORDERS_URL, postObject.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                progressDialog.dismiss();

                try {
                    orders = new ArrayList<>();
                    pendingOrders = new ArrayList<>();
                    confirmedOrders = new ArrayList<OrderItem>();
                    // One array element per order.
                    JSONArray parentArray = new JSONArray(result);

                    for (int i = 0; i < parentArray.length(); i++) {
                        JSONObject jsonObject = parentArray.getJSONObject(i);

                        // A 102 status on any element stops parsing, opens NoOrderActivity and
                        // finishes this activity. Orders parsed before it stay in the static lists
                        // but are never shown here.
                        if (jsonObject.getString("StatusCode").toUpperCase().trim().equals("102")) {

                            DialogUtils.logString("TAG OrderStatus ", "NO ORDER");
                            showNoOrderScreen();
                            return;


                        }
                        OrderItem orderItem = new OrderItem();
                        orderItem.setBrandAndModel(jsonObject.isNull("BrandAndModal")?"":jsonObject.getString("BrandAndModal"));
                        orderItem.setServiceNumber(jsonObject.isNull("serviceNumber")?"":jsonObject.getString("serviceNumber"));
                        orderItem.setPickupDate(jsonObject.isNull("pickupDate")?"":jsonObject.getString("pickupDate"));
                        // status is stored uppercased and trimmed, and currentOrderStatus repeats
                        // that for the sorting below.
                        orderItem.setStatus(jsonObject.isNull("status")?"":jsonObject.getString("status").toUpperCase().trim());
                        String currentOrderStatus = jsonObject.isNull("status")?"":jsonObject.getString("status").toUpperCase().toUpperCase().trim();
                        // Upgrade must be present, or the whole answer fails. The text 1, in any
                        // case, marks an upgrade order; any other value does not.
                        if (jsonObject.getString("Upgrade").equalsIgnoreCase("1")) {
                            orderItem.setUpgrade(true);
                        } else {
                            orderItem.setUpgrade(false);
                        }


                        // Only the first entry of orderDetails is read. A missing or empty array
                        // throws, and the whole answer is dropped with the error toast.
                        JSONArray orderDetailsArray = jsonObject.getJSONArray("orderDetails");
                        JSONObject jObject = orderDetailsArray.getJSONObject(0);
                        orderItem.setAddress(jObject.isNull("Address")?"":jObject.getString("Address"));
                        orderItem.setCustomerName(jObject.isNull("CustomerName")?"":jObject.getString("CustomerName").trim());
                        orderItem.setPrice(jObject.isNull("Price")?"":jObject.getString("Price"));
                        orderItem.setPaymentMode(jObject.isNull("PaymentMode")?"":jObject.getString("PaymentMode"));
                        orderItem.setModelImage(jObject.isNull("ModelImage")?"":jObject.getString("ModelImage"));


                        // upgradeDetails is read the same way, so it needs at least one entry even
                        // for orders whose Upgrade flag is not 1.
                        JSONArray upgradeDetailsArray = jsonObject.getJSONArray("upgradeDetails");
                        jObject = upgradeDetailsArray.getJSONObject(0);
                        orderItem.setUpgradeOrderId(jObject.isNull("UpgradeOrderId")?"":jObject.getString("UpgradeOrderId"));
                        orderItem.setUpgradeModel(jObject.isNull("BrandModel")?"":jObject.getString("BrandModel"));
                        orderItem.setUpgradePurchasePrice(jObject.isNull("TotalAmount")?"":jObject.getString("TotalAmount"));
                        orderItem.setUpgradeCouponDiscount(jObject.isNull("CouponDiscount")?"":jObject.getString("CouponDiscount"));
                        orderItem.setUpgradeCategory(jObject.isNull("CategorySubcategory")?"":jObject.getString("CategorySubcategory"));
                        orderItem.setUpgradeNetPayable(jObject.isNull("NetpaybleAmount")?"":jObject.getString("NetpaybleAmount"));
                        orderItem.setUpgradeModelImage(jObject.isNull("ModelImage")?"":jObject.getString("ModelImage"));


                        orders.add(orderItem);
                        // Only CONFIRMATION PENDING and PICKUP PENDING count as pending; every
                        // other status goes to confirmedOrders, including an empty one. For
                        // example, "Pickup Pending " is trimmed and uppercased to PICKUP PENDING
                        // and lands in pendingOrders.
                        if (currentOrderStatus.toUpperCase().trim().equalsIgnoreCase("CONFIRMATION PENDING") ||
                                currentOrderStatus.toUpperCase().trim().equalsIgnoreCase("PICKUP PENDING")) {
                            pendingOrders.add(orderItem);
                        } else {
                            confirmedOrders.add(orderItem);
                        }

                    }
                    DialogUtils.logString("TAG", "List Size:: " + orders.size());

                    // An empty array shows no fragment and no no-order screen. An answer that comes
                    // while the screen is in the background is shown when it returns.
                    if (orders.size() > 0) {
                        // Unlike the tab switches, this replacement is not added to the back
                        // stack.
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_activity, new OrdersFragment()).commitAllowingStateLoss();
                    }

                } catch (Exception e) {
                    // A failure partway leaves the static lists holding the orders parsed before
                    // it, and no fragment is shown.
                    e.printStackTrace();
                    DialogUtils.logString("TAG", "Exception " + e.toString());
                    DialogUtils.showToastSafely(activity, "Something went wrong ! Server error");

                }

            }

            @Override
            public void onError(String error) {
                // The static lists stay as the empty lists set at the start of the load.
                DialogUtils.showToastSafely(activity, "Something went wrong ! Server error");
                progressDialog.dismiss();

            }
        }).execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The answer may not have arrived when the activity is destroyed. Dismissing here keeps
        // the dialog from outliving its window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showNoOrderScreen() {
        // finish removes this screen, so Back from NoOrderActivity does not return to it.
        Intent intent = new Intent(this, NoOrderActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super pops one back-stack entry if there is one, but finish then closes the activity
        // anyway, so Back always leaves this screen.
        super.onBackPressed();
        finish();
    }
}
