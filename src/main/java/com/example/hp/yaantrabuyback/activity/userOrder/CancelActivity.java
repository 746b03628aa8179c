/*
 * Lets the customer choose why one order is cancelled and posts the cancellation. The choice is
 * not held in this class: CancelReasonAdapter writes it into the SessionManager singleton and
 * toggles the static comment views, and submit reads it back from the session. The reason is
 * cleared on entry and again after a successful cancel, so an old choice cannot be sent again.
 * Success returns to the existing home screen; an error response or a failed request keeps the
 * page open with a dialog.
 */
package com.example.hp.yaantrabuyback.activity.userOrder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.callback.ResponseCallback;
import app.network.ApiClient;
import app.session.SessionManager;
import app.util.AppConstants;
import app.util.DialogUtils;
import app.util.LoadingDialog;
import app.util.NetworkUtils;

import com.example.hp.yaantrabuyback.Adapter.CancelReasonAdapter;
import com.example.hp.yaantrabuyback.MainActivity;

import java.util.ArrayList;

import data.CancelReason;

import org.json.JSONObject;

import yaantra.phoneCash.appDiagnose.R;

/**
 * Cancels the order in the "serviceNumber" extra. The reasons are listed with CancelReasonAdapter,
 * which stores the chosen one in the session and shows the comment box for "Other"; submit sends
 * the reason (and the comment) and goes back home on success.
 */
public class CancelActivity extends AppCompatActivity {
    /** Shown by CancelReasonAdapter only while "Other" is chosen. */
    public static View commentLayout;
    /**
     * Both views are static so the adapter can reach them. Every onCreate reassigns them, so they
     * point at the views of the latest screen.
     */
    public static EditText commentInput;

    SessionManager session;
    LoadingDialog progressDialog;
    String serviceNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cancel_order_layout);
        DialogUtils.setupToolbar(this, "Cancel Order");
        session = SessionManager.getInstance();
        // A reason chosen on an earlier visit must not be sent for this order.
        session.setCancelReason("");
        progressDialog = new LoadingDialog(this);
        serviceNumber = getIntent().getStringExtra("serviceNumber");

        ((TextView) findViewById(R.id.txt_service_number)).setText("Order No: " + serviceNumber);
        commentLayout = findViewById(R.id.layout_comment);
        commentInput = findViewById(R.id.et_comment);
        // Stays hidden until the adapter shows it for "Other".
        commentLayout.setVisibility(View.GONE);

        ArrayList<CancelReason> reasons = new ArrayList<>();
        // One CancelReason is made for each entry of the cancel_reasons string array, in the
        // array's order.
        for (String text : getResources().getStringArray(R.array.cancel_reasons)) {
            CancelReason reason = new CancelReason();
            reason.setReason(text);
            reasons.add(reason);
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new CancelReasonAdapter(this, reasons));

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null or "" means no row has been chosen since onCreate cleared the reason.
                String reason = session.getCancelReason();
                if (reason == null || reason.isEmpty()) {
                    DialogUtils.showToastSafely(CancelActivity.this, "Please select a reason");
                    return;
                }
                // Only "Other" requires a comment. For any other reason the trimmed text of the
                // box, usually "", is still sent as the Comment.
                if (reason.equals("Other") && commentInput.getText().toString().trim().isEmpty()) {
                    commentInput.setError("Please enter your reason");
                    return;
                }
                if (NetworkUtils.isConnected(CancelActivity.this)) {
                    cancelOrder(CancelActivity.this, reason, commentInput.getText().toString().trim());
                } else {
                    NetworkUtils.showNoInternetDialog(CancelActivity.this);
                }
            }
        });
    }

    /**
     * Builds the request body from the order number in the extra, the chosen reason and comment,
     * the customer id saved in shared preferences ("" when absent) and the session's employee id.
     */
    void cancelOrder(final Activity activity, String reason, String comment) {
        SharedPreferences sharedPref = getSharedPreferences("YaantraBuyBackV2yaantra.phoneCash.appDiagnose", Context.MODE_PRIVATE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serviceNumber", serviceNumber);
            jsonObject.put("CancelReason", reason);
            jsonObject.put("Comment", comment);
            jsonObject.put("CustomerId", sharedPref.getString("CustomerID", ""));
            jsonObject.put("EmpId", session.getEmpId());
            jsonObject.put("AppVersion", "Android 2.3");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both callbacks below dismiss this dialog.
        progressDialog.show();
        ApiClient.getInstance(activity).new PostTask(AppConstants.CANCEL_ORDER_URL, jsonObject.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                progressDialog.dismiss();
                try {
                    JSONObject result = new JSONObject(response);
                    // Only a StatusCode of "1" counts as cancelled. A missing key or a body that
                    // is not JSON goes to the catch.
                    if (result.getString("StatusCode").equals("1")) {
                        session.setCancelReason("");
                        DialogUtils.showToastSafely(activity, result.getString("Message"));
                        Intent intent = new Intent(activity, MainActivity.class);
                        // CLEAR_TOP brings back the MainActivity already in the task and closes
                        // the screens above it, so going back does not return to the cancelled
                        // order.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                        activity.finish();
                    } else {
                        DialogUtils.showLogoDialog(activity, result.getString("Message"));
                    }
                } catch (Exception e) {
                    DialogUtils.showLogoDialog(activity, "Server error something went wrong !");
                }
            }

            @Override
            public void onError(String error) {
                progressDialog.dismiss();
                DialogUtils.showLogoDialog(activity, "Server error something went wrong !");
            }
        }).execute();
    }
}
