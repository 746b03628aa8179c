/*
 * Turns the account details passed in by the profile screen into Account objects and lists them.
 * readAccounts is static and does nothing but parse and log, so it can be called without the
 * activity. onCreate reads the extras, builds the list once and hands it to SavedAccountAdapter;
 * nothing here reloads the list afterwards.
 */
package com.example.hp.yaantrabuyback.activity.userAuth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.hp.yaantrabuyback.Adapter.SavedAccountAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.DialogUtils;
import model.Account;

import yaantra.phoneCash.appDiagnose.R;

/**
 * The saved accounts of one payout mode, opened from the profile's View All (PaymentAccountAdapter2)
 * with ACCOUNT_DETAILS (that mode's AccountDetail array as text), CUSTOMER_ID, PAYMENT_MODE,
 * MODE_ID and TYPE_NAME. Each account can be activated, deactivated or removed
 * (SavedAccountAdapter).
 */
public class AccountListActivity extends AppCompatActivity {

    RecyclerView accountList;
    ArrayList<Account> accounts;

    /** One Account per AccountDetail entry; none when the text is not a JSON array. */
    public static ArrayList<Account> readAccounts(String accountDetails, String customerId, String paymentMode, String modeId, String typeName) {
        // This list is returned even on failure. Entries parsed before a bad one are kept, so a
        // JSON error part-way gives a partial list, and "" or text that is not an array gives an
        // empty list.
        ArrayList<Account> list = new ArrayList<>();
        try {
            JSONArray details = new JSONArray(accountDetails);
            for (int i = 0; i < details.length(); i++) {
                JSONObject detail = details.getJSONObject(i);
                Account account = new Account();
                account.setCustomerId(customerId);
                account.setModeId(modeId);
                // The mode id is stored as the type id too, and the payment mode fills both mode
                // fields, so every account carries the same mode data as the screen.
                account.setTypeId(modeId);
                account.setMode(paymentMode);
                account.setPaymentMode(paymentMode);
                account.setTypeName(typeName);
                // isNull is true both for an absent key and for a JSON null, so either becomes ""
                // instead of the text "null".
                account.setAccountId(detail.isNull("AccountID") ? "" : detail.getString("AccountID"));
                account.setAccountNumber(detail.isNull("AccountNumber") ? "" : detail.getString("AccountNumber"));
                account.setBankName(detail.isNull("BankName") ? "" : detail.getString("BankName"));
                account.setIfscCode(detail.isNull("IFSCCode") ? "" : detail.getString("IFSCCode"));
                // An account is active only for "1" or "true" in any letter case. A missing key
                // gives "" from optString and counts as inactive, as do values such as "0" or
                // "yes".
                account.setActive(detail.optString("IsActive").equals("1")
                        || detail.optString("IsActive").equalsIgnoreCase("true"));
                list.add(account);
            }
        } catch (Exception e) {
            DialogUtils.logString("TAG ", "Exception " + e.toString());
        }
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_list_activity);
        Intent intent = getIntent();
        DialogUtils.setupToolbar(this, intent.getStringExtra("PAYMENT_MODE"));
        accountList = findViewById(R.id.account_list);
        accountList.setLayoutManager(new LinearLayoutManager(this));
        String accountDetails = intent.getStringExtra("ACCOUNT_DETAILS");
        // A missing extra is replaced by "" so readAccounts returns an empty list instead of
        // failing. The other extras may stay null and are stored as given.
        accounts = readAccounts(accountDetails == null ? "" : accountDetails,
                intent.getStringExtra("CUSTOMER_ID"), intent.getStringExtra("PAYMENT_MODE"),
                intent.getStringExtra("MODE_ID"), intent.getStringExtra("TYPE_NAME"));
        accountList.setAdapter(new SavedAccountAdapter(this, accounts));
    }
}
