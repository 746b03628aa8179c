/*
 * Shows the second report card layout and replaces the logo in its header with a fixed title. The
 * other bound views are held in fields but are not changed here.
 */
package com.example.hp.yaantrabuyback.activity.rediagnose;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import yaantra.phoneCash.appDiagnose.R;

/**
 * Second report card screen (IMEI box, IMEI on the bill, phone age). Only its binding class refers
 * to it; it shows the header like the other report card screens.
 */
public class CustomerReportCardSecondActivity extends AppCompatActivity {

    @BindView(R.id.title_head)
    TextView title_head;

    @BindView(R.id.logo)
    ImageView logo;

    @BindView(R.id.rel_layout_imei_box)
    RelativeLayout rel_layout_imei_box;

    @BindView(R.id.rel_input_layout_imei_bill)
    RelativeLayout rel_input_layout_imei_bill;

    @BindView(R.id.age_card_view)
    CardView age_card_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diagnose_second_layout);
        // Must run after setContentView, because ButterKnife looks up the @BindView ids in the
        // layout that was just set. Before this call every bound field is null.
        ButterKnife.bind(this);
        // From here on, the header shows the title text in place of the logo.
        logo.setVisibility(View.GONE);
        title_head.setVisibility(View.VISIBLE);
        title_head.setText("Product Condition");
    }
}
