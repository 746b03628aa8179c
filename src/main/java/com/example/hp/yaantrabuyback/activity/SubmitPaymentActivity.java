/*
 * Shows the chosen account with labels that depend on the payout type, and on Submit flags the
 * pickup as pending in SessionManager before returning to the PaymentDetailActivity already on the
 * stack.
 */
package com.example.hp.yaantrabuyback.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.session.SessionManager;
import app.util.DialogUtils;

import yaantra.phoneCash.appDiagnose.R;

/**
 * Confirms the account the sale is paid into, picked in AccountListForPaymentActivity
 * (PaymentAccountAdapter's Select) with ID (type id), MODE, ACCOUNT_NUMBER, IFSC_CODE, BANK_NAME and
 * TYPE_NAME. Submit marks the pickup order pending and goes back to PaymentDetailActivity, which
 * sends it on resume.
 */
public class SubmitPaymentActivity extends AppCompatActivity {

    TextView modeText, accountNumberText, bankNameText, ifscText;
    Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submit_payment_activity);
        DialogUtils.setupToolbar(this, "Payment Details");
        modeText = findViewById(R.id.txt_payment_mode);
        accountNumberText = findViewById(R.id.txt_account_number);
        bankNameText = findViewById(R.id.txt_bank_name);
        ifscText = findViewById(R.id.txt_ifsc_code);
        submitButton = findViewById(R.id.btn_submit);

        Intent intent = getIntent();
        // The type id decides which fields apply; a null id takes the else branch.
        String id = intent.getStringExtra("ID");
        modeText.setText(intent.getStringExtra("MODE"));
        // the same labels as the account rows: "1"/"9" bank account, "2" UPI
        if ("1".equals(id) || "9".equals(id)) {
            accountNumberText.setText("A/C No. " + intent.getStringExtra("ACCOUNT_NUMBER"));
            bankNameText.setText(intent.getStringExtra("BANK_NAME"));
            ifscText.setText("IFSC " + intent.getStringExtra("IFSC_CODE"));
        } else {
            // Types other than "2" show the raw account value with no label, and the bank and IFSC
            // rows are hidden because they do not apply.
            accountNumberText.setText(("2".equals(id) ? "UPI ID " : "") + intent.getStringExtra("ACCOUNT_NUMBER"));
            bankNameText.setVisibility(View.GONE);
            ifscText.setVisibility(View.GONE);
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before navigating, so the flag is already true when PaymentDetailActivity
                // resumes.
                SessionManager.getInstance().setPickupPending(true);
                Intent back = new Intent(SubmitPaymentActivity.this, PaymentDetailActivity.class);
                // CLEAR_TOP removes the activities above the existing PaymentDetailActivity,
                // including the account list. SINGLE_TOP hands the intent to that instance instead
                // of creating a new one, so it resumes with its state intact.
                back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(back);
                // Finishes this screen as well, so Back from PaymentDetailActivity does not return
                // here.
                finish();
            }
        });
    }
}
