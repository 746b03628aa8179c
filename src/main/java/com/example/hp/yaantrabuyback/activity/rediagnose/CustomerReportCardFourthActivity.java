/*
 * Shows a customer report card built from a JSON array passed in the launching intent under
 * "customerReportDataJson", then lets the user start diagnosis again. onCreate reads each entry's
 * FinalPrice and the answers in its first FunctionalIssue object, turns every answer key into a
 * TestItem shown in a three-column grid, and shows the count of "NO" answers as the score. The
 * next button clears the shared AppConstants.testResults list, marks rediagnosis as started in the
 * SessionManager singleton, and opens the automatic or manual test flow depending on the session
 * mode.
 */
package com.example.hp.yaantrabuyback.activity.rediagnose;

import app.session.SessionManager;
import model.TestItem;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.AppConstants;
import app.util.DialogUtils;

import com.example.hp.yaantrabuyback.activity.MainTestActivity;
import com.example.hp.yaantrabuyback.activity.mannualTest.FunctionTestActivity;

import adapter.ReportItemAdapter;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import yaantra.phoneCash.appDiagnose.R;

public class CustomerReportCardFourthActivity extends AppCompatActivity {

    @BindView(R.id.txt_health_Score)
    TextView txt_health_Score;
    @BindView(R.id.txt_offered_price)
    TextView txt_offered_price;
    @BindView(R.id.item_listView)
    RecyclerView item_listView;
    @BindView(R.id.title_head)
    TextView title_head;

    @BindView(R.id.logo)
    ImageView logo;

    SessionManager session;
    /**
     * Filled in onCreate and passed to ReportItemAdapter, so the grid shows the items in the order
     * the JSON keys were iterated.
     */
    public ArrayList<TestItem> reportItems;

    /**
     * Starts at 0 and is never reset between array entries, so entries with 2 and then 3 "NO"
     * answers show 2 and then 5.
     */
    int noAnswerCount;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @OnClick({R.id.next_btn, R.id.backBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                // The header back button goes through onBackPressed, so it closes the screen the
                // same way as the system back key.
                onBackPressed();
                break;
            case R.id.next_btn:
                // Both branches replace testResults with an empty list so the new run does not
                // carry results over; auto mode also passes through
                // DialogUtils.checkLocationAndProceed before MainTestActivity, while manual mode
                // clears the manual-test flag and opens FunctionTestActivity directly.
                if (session.isAutoMode()) {
                    AppConstants.testResults = new ArrayList<>();
                    session.setRediagnoseStarted(true);
                    DialogUtils.checkLocationAndProceed(CustomerReportCardFourthActivity.this, MainTestActivity.class);
                } else {
                    session.setRediagnoseStarted(true);
                    session.setManualTestFlag(false);
                    AppConstants.testResults = new ArrayList<>();
                    startActivity(new Intent(CustomerReportCardFourthActivity.this, FunctionTestActivity.class));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diagnose_support_fourth_layout);
        session = SessionManager.getInstance();
        // Must come after setContentView so the bound views exist, and before the logo and
        // title_head calls below, which would otherwise hit null fields.
        ButterKnife.bind(this);
        logo.setVisibility(View.GONE);
        title_head.setVisibility(View.VISIBLE);
        title_head.setText("Customer Report Card");
        reportItems = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(getIntent().getStringExtra("customerReportDataJson"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // The price is set once per array entry, so with several entries the last entry's
                // FinalPrice is the one left on screen.
                txt_offered_price.setText("\u20B9 " + object.getString("FinalPrice"));
                JSONArray functionalIssues = object.getJSONArray("FunctionalIssue");
                // Only element 0 is read, and an empty FunctionalIssue array throws here, which
                // skips the rest of this method through the catch below.
                JSONObject firstIssue = functionalIssues.getJSONObject(0);
                // Each key of the first functional issue entry becomes one grid item; "NO" answers are counted
                Iterator<String> keys = firstIssue.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    DialogUtils.logString("TAG ", "key " + key);
                    DialogUtils.logString("TAG ", "value " + firstIssue.get(key).toString());
                    TestItem item;
                    // Upper-casing makes "no" and "No" count as well; state 1 marks a "NO" answer
                    // and state 0 marks any other value, such as "YES".
                    if (firstIssue.get(key).toString().toUpperCase().equals("NO")) {
                        noAnswerCount += 1;
                        item = new TestItem();
                        item.setName(key);
                        item.setState(1);
                    } else {
                        item = new TestItem();
                        item.setName(key);
                        item.setState(0);
                    }
                    reportItems.add(item);
                }

                // The count is wrapped in a font tag, and Html.fromHtml turns it into a colored
                // span.
                String html = "<font color='#4091e0'>" + noAnswerCount + "</font>";
                txt_health_Score.setText(Html.fromHtml("1. Functional Test Health Score :  " + html), TextView.BufferType.SPANNABLE);
                // The layout manager and adapter are set again for each entry, always over the
                // same reportItems list.
                item_listView.setLayoutManager(new GridLayoutManager(CustomerReportCardFourthActivity.this, 3));
                item_listView.setAdapter(new ReportItemAdapter(CustomerReportCardFourthActivity.this, reportItems));
            }
        } catch (Exception e) {

        }
    }
}
