/*
 * Collects accessory details (brand box, charger, bill) and the phone's age before opening the
 * price screen. Each box flips a boolean field and writes the inverse status into the shared
 * SessionManager singleton: checked gives "N" and unchecked gives "Y". The bill box also shows or
 * hides the age selector, a bottom sheet listing four age ranges through a RadioOptionAdapter. The
 * next button needs either the no-bill case or a chosen age, and then a stored mobile number. It
 * opens PhonePriceActivity and stays disabled until onResume. Going back resets the three
 * accessory statuses to "Y".
 */
package com.example.hp.yaantrabuyback.activity;

import app.session.SessionManager;
import model.TestItem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppConstants;
import app.util.DialogUtils;

import app.checkout.FunctionTestFragment;

import com.example.hp.yaantrabuyback.Adapter.RadioOptionAdapter;

import java.util.ArrayList;

import yaantra.phoneCash.appDiagnose.R;

public class DeviceConditionActivity extends AppCompatActivity {

    /**
     * All three flags start false, matching unchecked boxes, and flip on each tap.
     */
    boolean chargerChecked;
    boolean brandChecked;
    boolean billChecked;
    /**
     * Static, so it holds the view from the instance created most recently. The text "Select Age"
     * means no age has been chosen yet.
     */
    public static TextView ageText;
    SessionManager session;
    public LinearLayout ageSelectLayout;
    public ImageView brandCheck;
    public ImageView chargerCheck;
    ImageView billCheck;
    ImageView closeButton;
    /**
     * Static and reassigned in every onCreate. The age text, next and close buttons only expand or
     * collapse it.
     */
    public static BottomSheetBehavior bottomSheet;
    public SharedPreferences prefs;
    RecyclerView ageList;
    public Button nextButton;
    NestedScrollView scrollView;

    public void showMobileNumberDialog(Activity activity) {

        DialogUtils.showMobileNumberDialog(activity, false);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Resets the three statuses to "Y", the value unchecked boxes write, so the session again
        // matches fresh, unchecked boxes.
        session.setBillStatus("Y");
        session.setChargerStatus("Y");
        session.setBrandStatus("Y");
        finish();
    }

    View.OnClickListener nextListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When the bill status is "Y", the age is set to "10+Months" without asking.
            // Otherwise the label must differ from "Select Age", or the age sheet is opened and
            // navigation stops.
            DialogUtils.logFacebookEvent(DeviceConditionActivity.this,
                    "AcceDetailScrn");
            if (session.getNoBill().trim().equals("Y")) {
                session.setAge("10+Months");
            } else {
                if (ageText.getText().toString().equals("Select Age")) {
                    bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                    // The scroll is posted 400 ms later instead of run now, so it runs after the
                    // expand request has been issued.
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    }, 400);

                    return;
                }
            }

            // A missing key and an empty stored number both lead to the mobile number dialog. Only
            // a non-empty number moves on to the price screen.
            if (prefs.contains("MobileNumber") && !prefs.getString("MobileNumber", "").equals("")) {
                session.setNavigatingToPrice(true);
                Intent i = new Intent(DeviceConditionActivity.this, PhonePriceActivity.class);
                i.putExtra("CUSTOMER_MOBILE_NO", prefs.getString("MobileNumber", ""));
                startActivity(i);
                // Disabled so a second tap cannot start another PhonePriceActivity. onResume turns
                // it back on when the user returns.
                nextButton.setEnabled(false);

            } else {
                showMobileNumberDialog(DeviceConditionActivity.this);
            }
        }
    };

    View.OnClickListener ageListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_condition);
        DialogUtils.setupToolbar(this, "Accessory Details");
        // The same file name DeviceConditionFirstActivity passes to PreferenceHelper when it reads
        // "MobileNumber".
        prefs = this.getSharedPreferences("YaantraBuyBackV2yaantra.phoneCash.appDiagnose", Context.MODE_PRIVATE);
        session=SessionManager.getInstance();
        nextButton = findViewById(R.id.next_btn);
        nextButton.setOnClickListener(nextListener);
        scrollView = findViewById(R.id.nested_ScrollView);
        ageText = findViewById(R.id.select_age_text);
        ageText.setOnClickListener(ageListener);
        ageSelectLayout = findViewById(R.id.age_select_btn);
        brandCheck = findViewById(R.id.brand_check);
        brandCheck.setOnClickListener(brandListener);
        chargerCheck = findViewById(R.id.original_charger_check);
        chargerCheck.setOnClickListener(chargerListener);
        billCheck = findViewById(R.id.btn_is_bill);
        billCheck.setOnClickListener(billListener);
        ageList = findViewById(R.id.recyclerView);
        ageList.setHasFixedSize(true);
        ageList.setLayoutManager(new LinearLayoutManager(this));
        CoordinatorLayout coordinatorLayout = findViewById(R.id.coordinatorLayout);
        View bottomSheetView = findViewById(R.id.bottom_sheet);
        bottomSheet = BottomSheetBehavior.from(bottomSheetView);

//set callback for changes
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
        closeButton = findViewById(R.id._btn_cross);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);

            }
        });

        // Adds the number of test items in state 1 to the global AppConstants.passedCount. With 3
        // such items, the counter rises by 3 each time this loop runs.
        if(FunctionTestFragment.testItems!=null){
            for(int i=0;i<FunctionTestFragment.testItems.size();i++){
                if(FunctionTestFragment.testItems.get(i).getState()==1)
                    AppConstants.passedCount++;
            }
        }

        // The last label, stored without spaces, is the age forced when the bill status is "Y".
        // Both paths therefore store a value from this same set.
        String[] ageArray = new String[] {
                "0-3 Months","3-6 Months","6-10 Months","10+ Months"

        };

        // Each age range becomes a TestItem with state 0, so no range starts selected. The adapter
        // gets the four items in array order.
        final ArrayList<TestItem> testItems=new ArrayList<>();
        for(int i=0;i<ageArray.length;i++){

            TestItem item=new TestItem();
            DialogUtils.logString("TAG ","Age in loop "+ageArray[i]);
            item.setName(ageArray[i]);
            item.setDescription("");
            item.setState(0);
            testItems.add(item);
        }
        RadioOptionAdapter adapter =new RadioOptionAdapter(this,testItems);
        ageList.setAdapter(adapter);
    }

    @Override

    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);

        return true;

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Asks for confirmation instead of leaving at once, and consumes the event by
            // returning true.
            case R.id.action_goToHome:

                DialogUtils.showHomeConfirmDialog(this,"Are you sure you want to go home ?");

                return true;


        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the next button, which was disabled when the price screen was opened.
        nextButton.setEnabled(true);
    }

    /**
     * A tap on an unchecked box stores "N" and a second tap stores "Y", so the session always
     * holds the inverse of the check.
     */
    View.OnClickListener brandListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!brandChecked) {
                brandChecked = true;
                brandCheck.setBackgroundResource(R.drawable.check);
                session.setBrandStatus("N");
            } else {
                brandChecked = false;
                brandCheck.setBackgroundResource(R.drawable.check_unselected);
                session.setBrandStatus("Y");
            }

        }
    };
    /**
     * Same toggle as the brand box: checked stores "N" for the charger status, unchecked stores
     * "Y".
     */
    View.OnClickListener chargerListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!chargerChecked) {
                chargerChecked = true;
                chargerCheck.setBackgroundResource(R.drawable.check);
                session.setChargerStatus("N");
            } else {
                chargerChecked = false;
                chargerCheck.setBackgroundResource(R.drawable.check_unselected);
                session.setChargerStatus("Y");
            }

        }
    };
    /**
     * Checking the bill box shows the age picker. Unchecking hides it and puts the label back to
     * "Select Age", so the next tap again forces "10+Months".
     */
    View.OnClickListener billListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!billChecked) {
                billChecked = true;
                billCheck.setBackgroundResource(R.drawable.check);
                session.setBillStatus("N");
                ageSelectLayout.setVisibility(View.VISIBLE);
            } else {
                billChecked = false;
                billCheck.setBackgroundResource(R.drawable.check_unselected);
                ageSelectLayout.setVisibility(View.GONE);
                session.setBillStatus("Y");
                ageText.setText("Select Age");
            }
        }
    };




}
