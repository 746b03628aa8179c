/*
 * Records physical defects (scratches, dots and breakage) into the shared SessionManager before
 * opening the price screen. Each defect box flips a boolean and writes "Y" when checked and "N"
 * when unchecked. Checking scratches also reveals two radio buttons, and each one sets the
 * scratches status and severity as a mutually exclusive pair. The next button refuses to continue
 * while scratches is checked with no radio chosen. Otherwise it opens PhonePriceActivity with the
 * stored mobile number and stays disabled until onResume.
 */
package com.example.hp.yaantrabuyback.activity;

import app.session.SessionManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import app.util.PreferenceHelper;
import app.util.DialogUtils;

import com.example.hp.yaantrabuyback.Custom_View.ErrorDialog;

import yaantra.phoneCash.appDiagnose.R;

public class DeviceConditionFirstActivity extends AppCompatActivity {

    public Button nextButton;
    SessionManager session;
    public ImageView scratchesCheck;
    public RadioButton scratchesRadio1;
    public RadioButton scratchesRadio2;
    public LinearLayout scratchesOptions;
    public ImageView dotCheck;
    public ImageView breakageCheck;
    /**
     * Start false, matching unchecked boxes, and flip on each tap.
     */
    boolean scratchesChecked;
    boolean dotChecked;
    boolean breakageChecked;
    PreferenceHelper preferenceHelper;
    View.OnClickListener scratchesListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!scratchesChecked) {
                scratchesChecked = true;
                scratchesCheck.setBackgroundResource(R.drawable.red_conditions);
                scratchesOptions.setVisibility(View.VISIBLE);
                scratchesRadio1.setChecked(false);
                scratchesRadio2.setChecked(false);
                // While the box is checked but no type is chosen, status and severity are ""
                // rather than "N". The next button blocks in this state.
                session.setScratchesStatus("");
                session.setScratchesSeverity("");
            } else {
                scratchesChecked = false;
                scratchesCheck.setBackgroundResource(R.drawable.check_unselected);
                scratchesOptions.setVisibility(View.GONE);
                // Unchecking writes "N" to both, the no-scratches state, and hides the options.
                session.setScratchesStatus("N");
                session.setScratchesSeverity("N");
            }

        }
    };
    View.OnClickListener radio1Listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each radio listener checks its own button and clears the other, so at most one is
            // on. Radio 1 stores status "Y" with severity "N", and radio 2 stores status "N" with
            // severity "Y".
            scratchesRadio1.setChecked(true);
            scratchesRadio2.setChecked(false);
            session.setScratchesStatus("Y");
            session.setScratchesSeverity("N");
        }
    };

    View.OnClickListener radio2Listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            scratchesRadio2.setChecked(true);
            scratchesRadio1.setChecked(false);
            session.setScratchesStatus("N");
            session.setScratchesSeverity("Y");
        }
    };
    View.OnClickListener nextListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DialogUtils.logFacebookEvent(DeviceConditionFirstActivity.this,
                    "PhyConditionScrn");
            if (scratchesChecked) {
                // Scratches checked with neither radio selected shows the error dialog and keeps
                // the user on this screen.
                if (!scratchesRadio1.isChecked() &&
                        !scratchesRadio2.isChecked()) {

                    showMessageDialog("Please check scratches type !",DeviceConditionFirstActivity.this);
                    return;
                }
            }
            session.setNavigatingToPrice(true);
            Intent i = new Intent(DeviceConditionFirstActivity.this, PhonePriceActivity.class);
            // The second argument names the preferences file; with no "MobileNumber" stored there,
            // the extra is "".
            i.putExtra("CUSTOMER_MOBILE_NO", preferenceHelper.getString("MobileNumber", "YaantraBuyBackV2yaantra.phoneCash.appDiagnose"));
            startActivity(i);
            // Blocks repeated taps from opening more price screens until onResume re-enables the
            // button.
            nextButton.setEnabled(false);
        }
    };

    View.OnClickListener dotListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unlike the accessory boxes, a checked defect box stores "Y".
            if (!dotChecked) {
                dotChecked = true;
                dotCheck.setBackgroundResource(R.drawable.red_conditions);
                session.setDotStatus("Y");
            } else {
                dotChecked = false;
                dotCheck.setBackgroundResource(R.drawable.check_unselected);
                session.setDotStatus("N");
            }

        }
    };
    View.OnClickListener breakageListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!breakageChecked) {
                breakageChecked = true;
                breakageCheck.setBackgroundResource(R.drawable.red_conditions);
                session.setBreakageStatus("Y");
            } else {
                breakageChecked = false;
                breakageCheck.setBackgroundResource(R.drawable.check_unselected);
                session.setBreakageStatus("N");
            }
        }
    };

    /**
     * setCancelable(false) keeps the back key and outside touches from dismissing the dialog.
     */
    public void showMessageDialog(String message, Activity activity) {
        Dialog dialog = new ErrorDialog(activity, message);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Accessory statuses go back to "Y" and defect statuses to "N", the values unchecked boxes
        // write. Going back here therefore also clears choices made on the accessory screen.
        session.setBillStatus("Y");
        session.setChargerStatus("Y");
        session.setBrandStatus("Y");
        // Scratches status and severity both return to "N", not the "" a checked box with no radio
        // choice leaves.
        session.setBreakageStatus("N");
        session.setDotStatus("N");
        session.setScratchesStatus("N");
        session.setScratchesSeverity("N");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_condition_first_layout);
        DialogUtils.setupToolbar(this, "Physical Condition");
        session=SessionManager.getInstance();
        nextButton = findViewById(R.id.next_btn);
        nextButton.setOnClickListener(nextListener);
        scratchesCheck = findViewById(R.id.scratches_check);
        scratchesCheck.setOnClickListener(scratchesListener);
        scratchesRadio1 = findViewById(R.id.scratches_radioButton1);
        scratchesRadio1.setOnClickListener(radio1Listener);
        scratchesRadio2 = findViewById(R.id.scratches_radioButton2);
        scratchesRadio2.setOnClickListener(radio2Listener);
        scratchesOptions = findViewById(R.id.radioGroup1);
        dotCheck = findViewById(R.id.dot_check);
        dotCheck.setOnClickListener(dotListener);
        breakageCheck = findViewById(R.id.breakage_check);
        breakageCheck.setOnClickListener(breakageListener);
        preferenceHelper = new PreferenceHelper(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the next button that nextListener disabled when it opened the price screen.
        nextButton.setEnabled(true);
    }

    @Override

    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);

        return true;

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_goToHome:

                DialogUtils.showHomeConfirmDialog(this,"Are you sure you want to go home ?");

                return true;


        }

        return super.onOptionsItemSelected(item);

    }
}
