/*
 * Collects payout account details, checks them on submit and sends them as one JSON post. Which
 * fields are required depends on the mode id. onCreate sets isBank from MODE_ID and hides the
 * bank-only inputs. The submit listener validates the inputs and checks connectivity, and only
 * then calls addAccount. addAccount shows the loader and builds the body from the intent extras
 * plus the trimmed inputs; both callback paths dismiss the loader. The launching intent is kept
 * final so the listener can pass it on to addAccount.
 */
package com.example.hp.yaantrabuyback.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.json.JSONObject;

import app.callback.ResponseCallback;
import app.network.ApiClient;
import app.util.AppConstants;
import app.util.DialogUtils;
import app.util.LoadingDialog;
import app.util.NetworkUtils;

import yaantra.phoneCash.appDiagnose.R;

/**
 * Adds a payout account for one mode, opened from the profile's Add (PaymentAccountAdapter2) with
 * CUSTOMER_ID, PAYMENT_MODE, MODE_ID and TYPE_NAME. A bank account (mode "1" or "9") asks for the
 * holder name, number, IFSC and bank; UPI ("2") and the other modes ask for the id or number only.
 * The account is posted to ADD_ACCOUNT_URL; on StatusCode "101" the screen closes with
 * IS_ACCOUNT_ADDED (DialogUtils.showAccountAddedDialog).
 */
public class UpdateBankAccountForPaymentActivity extends AppCompatActivity {

    EditText accountNameInput, accountNumberInput, ifscInput, bankNameInput;
    Button submitButton;
    LoadingDialog loader;
    /**
     * Set once in onCreate. Both the validation and the request body read it, so hidden fields are
     * neither required nor sent.
     */
    boolean isBank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_bank_account_activity);
        final Intent intent = getIntent();
        DialogUtils.setupToolbar(this, "Add " + intent.getStringExtra("PAYMENT_MODE"));
        loader = new LoadingDialog(this);
        accountNameInput = findViewById(R.id.input_account_name);
        accountNumberInput = findViewById(R.id.input_account_number);
        ifscInput = findViewById(R.id.input_ifsc_code);
        bankNameInput = findViewById(R.id.input_bank_name);
        submitButton = findViewById(R.id.btn_submit);

        String modeId = intent.getStringExtra("MODE_ID");
        // Comparing against the literals means a null MODE_ID does not throw; it counts as a
        // non-bank mode. For example, "9" gives the full bank form and "2" gives the single-field
        // UPI form.
        isBank = "1".equals(modeId) || "9".equals(modeId);
        if (!isBank) {
            accountNameInput.setVisibility(View.GONE);
            ifscInput.setVisibility(View.GONE);
            bankNameInput.setVisibility(View.GONE);
            // Mode "2" gets the hint "UPI ID". Any other non-bank mode gets its PAYMENT_MODE text
            // followed by " number", so a mode named "Wallet" shows "Wallet number".
            accountNumberInput.setHint("2".equals(modeId) ? "UPI ID" : intent.getStringExtra("PAYMENT_MODE") + " number");
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input that is only whitespace counts as empty. The number is always required;
                // the other three fields are required only when isBank, because otherwise they are
                // hidden.
                if (accountNumberInput.getText().toString().trim().isEmpty()
                        || (isBank && (accountNameInput.getText().toString().trim().isEmpty()
                        || ifscInput.getText().toString().trim().isEmpty()
                        || bankNameInput.getText().toString().trim().isEmpty()))) {
                    DialogUtils.showToast(UpdateBankAccountForPaymentActivity.this, "Please fill in all the details");
                    return;
                }
                // While offline nothing is sent and the loader is never shown.
                if (NetworkUtils.isConnected(UpdateBankAccountForPaymentActivity.this)) {
                    addAccount(UpdateBankAccountForPaymentActivity.this, intent);
                } else {
                    NetworkUtils.showNoNetworkMessage(UpdateBankAccountForPaymentActivity.this);
                }
            }
        });
    }

    /**
     * Posts CustomerId, ModeId, PaymentMode, TypeName, AccountNumber, AccountName, IFSCCode and
     * BankName. Any other StatusCode shows the reply's Message.
     */
    void addAccount(final Activity activity, Intent intent) {
        // Shown before the request; onSuccess and onError each dismiss it as their first step.
        loader.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CustomerId", intent.getStringExtra("CUSTOMER_ID"));
            jsonObject.put("ModeId", intent.getStringExtra("MODE_ID"));
            jsonObject.put("PaymentMode", intent.getStringExtra("PAYMENT_MODE"));
            jsonObject.put("TypeName", intent.getStringExtra("TYPE_NAME"));
            jsonObject.put("AccountNumber", accountNumberInput.getText().toString().trim());
            // Non-bank modes send empty strings for the three bank fields rather than leaving
            // those keys out.
            jsonObject.put("AccountName", isBank ? accountNameInput.getText().toString().trim() : "");
            jsonObject.put("IFSCCode", isBank ? ifscInput.getText().toString().trim() : "");
            jsonObject.put("BankName", isBank ? bankNameInput.getText().toString().trim() : "");
        } catch (Exception e) {
        }
        // The body is the JSON text of jsonObject. The reply comes back as a String in onSuccess,
        // or as an error text in onError.
        ApiClient.getInstance(activity).new PostTask(AppConstants.ADD_ACCOUNT_URL, jsonObject.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loader.dismiss();
                try {
                    JSONObject reply = new JSONObject(result);
                    // The status match ignores case. A reply with no StatusCode or Message throws,
                    // which lands in the catch below and shows the Server Error toast.
                    if (reply.getString("StatusCode").equalsIgnoreCase("101")) {
                        DialogUtils.showAccountAddedDialog(activity, "Your account has been added !");
                    } else {
                        DialogUtils.showLogoMessageDialog(activity, reply.getString("Message"));
                    }
                } catch (Exception e) {
                    DialogUtils.showToastSafely(activity, "Server Error !");
                }
            }

            @Override
            public void onError(String error) {
                loader.dismiss();
                DialogUtils.showToastSafely(activity, "Server Error !");
            }
        }).execute();
    }
}
