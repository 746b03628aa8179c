/*
 * Shows the user's wallet balance, a server message and a list of transactions. onCreate finds the
 * views and, only when the network is connected, calls loadWallet. That method posts the stored
 * mobile number to WALLET_URL behind a progress dialog and fills the text views and the recycler
 * from the JSON reply.
 */
package com.example.hp.yaantrabuyback.activity.userAuth;

import model.WalletTransaction;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import app.util.NetworkUtils;
import app.util.LoadingDialog;
import app.util.PreferenceHelper;

import app.util.AppConstants;
import app.util.DialogUtils;

import app.network.ApiClient;

import app.callback.ResponseCallback;

import com.example.hp.yaantrabuyback.Adapter.WalletAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yaantra.phoneCash.appDiagnose.R;

public class MyWalletActivity extends AppCompatActivity {

    TextView walletAmountView, messageView;
    PreferenceHelper preferenceHelper;
    public RecyclerView walletRecycler;
    public ArrayList<WalletTransaction> transactions;

    /**
     * The progress dialog is dismissed on both success and error; an error leaves the screen
     * empty.
     */
    void loadWallet(final Activity activity) {

        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        JSONObject jsonRequestData = new JSONObject();
        try {
            jsonRequestData.put("MobileNo", preferenceHelper.getString("MobileNumber", "YaantraBuyBackV2yaantra.phoneCash.appDiagnose"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.getInstance(activity).new PostTask(AppConstants.WALLET_URL, jsonRequestData.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {

                progressDialog.dismiss();
                try {
                    JSONObject responseData = new JSONObject(response);
                    // Message and WalletAmount are required; if either is missing, the
                    // JSONException is caught and the fields set after it stay as they were.
                    messageView.setText(responseData.getString("Message"));
                    walletAmountView.setText(responseData.getString("WalletAmount"));
                    transactions = new ArrayList<>();
                    WalletTransaction walletTransaction;

                    JSONArray transactionList = responseData.getJSONArray("Transaction");
                    // An empty Transaction array sets no adapter, so the list stays empty while
                    // the balance still shows.
                    if (transactionList != null && transactionList.length() > 0) {
                        for (int i = 0; i < transactionList.length(); i++) {
                            JSONObject obj = transactionList.getJSONObject(i);
                            walletTransaction = new WalletTransaction();
                            walletTransaction.setType(obj.isNull("Type") ? "" : obj.getString("Type"));
                            // Null fields become empty strings; dates get a "Date: " prefix. The
                            // keys must match the reply exactly as written here.
                            walletTransaction.setDate(obj.isNull("Date") ? "" : "Date: " + obj.getString("Date"));
                            walletTransaction.setReferenceNo(obj.isNull("ReferensceNo") ? "" : obj.getString("ReferensceNo"));
                            walletTransaction.setLeadCost(obj.isNull("LeadCost") ? "" : obj.getString("LeadCost"));
                            walletTransaction.setCommission(obj.isNull("Commision") ? "" : obj.getString("Commision"));
                            walletTransaction.setTotalCost(obj.isNull("TotalCost") ? "" : obj.getString("TotalCost"));
                            transactions.add(walletTransaction);
                        }
                        // The adapter is attached only after every row has parsed, so one bad row
                        // leaves no list at all.
                        walletRecycler.setAdapter(new WalletAdapter(MyWalletActivity.this, transactions));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                progressDialog.dismiss();
            }
        }).execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_wallet_layout);

        DialogUtils.setupToolbar(this, "My Wallet");

        final LoadingDialog progressHelper = new LoadingDialog(this);
        preferenceHelper = new PreferenceHelper(this);

        messageView = findViewById(R.id.txt_msg_label);
        walletAmountView = findViewById(R.id.txt_total_wallet_amount);

        walletRecycler = findViewById(R.id.listView);
        // The layout manager is set once here; loadWallet only supplies the adapter.
        walletRecycler.setLayoutManager(new LinearLayoutManager(this));

        if (NetworkUtils.isConnected(MyWalletActivity.this)) {
            loadWallet(MyWalletActivity.this);
        } else {
            NetworkUtils.showNoNetworkMessage(MyWalletActivity.this);
        }

    }
}
