/*
 * Reads the intent extras, picks the matching mode out of the payment-modes JSON, turns its
 * AccountDetail array into Account objects through AccountListActivity.readAccounts, and lists
 * them with PaymentAccountAdapter. Any missing or unreadable input ends in an empty list rather
 * than an error.
 */
package com.example.hp.yaantrabuyback.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.hp.yaantrabuyback.Adapter.PaymentAccountAdapter;
import com.example.hp.yaantrabuyback.activity.userAuth.AccountListActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.DialogUtils;
import model.Account;

import yaantra.phoneCash.appDiagnose.R;

/**
 * The customer's saved accounts for one payout mode, to pick the one to be paid into.
 * PaymentDetailActivity starts it with MODE_ID (the mode's Id), PAYMENT_MODE, TYPE_NAME and
 * AC_DETAILS, the payment-modes reply ({"Mode": [{Id, PaymentMode, TypeName, AccountDetail: [...]}]});
 * the accounts listed are the AccountDetail entries of the mode whose Id is MODE_ID. Each row can
 * be activated or deactivated, and an active one selected (PaymentAccountAdapter).
 */
public class AccountListForPaymentActivity extends AppCompatActivity {

    RecyclerView accountList;
    ArrayList<Account> accounts;

    /** Reads the accounts of the mode modeId out of the payment-modes reply; none when it has none. */
    ArrayList<Account> readAccounts(String paymentModesJson, String modeId, String paymentMode, String typeName) {
        // The same file name as PreferenceHelper.PROFILE_FILE, where saveUserProfile stores
        // CustomerID; "" when no one has logged in.
        String customerId = getSharedPreferences("YaantraBuyBackV2yaantra.phoneCash.appDiagnose", MODE_PRIVATE)
                .getString("CustomerID", "");
        try {
            JSONArray modes = new JSONObject(paymentModesJson).getJSONArray("Mode");
            for (int i = 0; i < modes.length(); i++) {
                JSONObject mode = modes.getJSONObject(i);
                // Ids are compared as strings, and a mode with no Id reads as "". A null modeId
                // never matches, so the result is an empty list. A matching mode whose
                // AccountDetail is null is skipped, and the search goes on to later modes.
                if (mode.optString("Id").equals(modeId) && !mode.isNull("AccountDetail")) {
                    // The first mode that matches with accounts wins; re-serialising the array
                    // lets the shared parser in AccountListActivity be reused.
                    return AccountListActivity.readAccounts(mode.getJSONArray("AccountDetail").toString(), customerId, paymentMode, modeId, typeName);
                }
            }
        } catch (Exception e) {
            // Malformed JSON or a missing "Mode" array lands here and falls through to the empty
            // list.
            DialogUtils.logString("TAG ", "Exception " + e.toString());
        }
        return new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_list_for_payment_activity);
        DialogUtils.setupToolbar(this, "Select Account");
        accountList = findViewById(R.id.account_list);
        accountList.setLayoutManager(new LinearLayoutManager(this));
        Intent intent = getIntent();
        String paymentModesJson = intent.getStringExtra("AC_DETAILS");
        // A missing extra becomes "", which fails to parse and so yields an empty list instead of
        // a null pointer.
        accounts = readAccounts(paymentModesJson == null ? "" : paymentModesJson,
                intent.getStringExtra("MODE_ID"), intent.getStringExtra("PAYMENT_MODE"),
                intent.getStringExtra("TYPE_NAME"));
        accountList.setAdapter(new PaymentAccountAdapter(this, accounts));
    }
}
