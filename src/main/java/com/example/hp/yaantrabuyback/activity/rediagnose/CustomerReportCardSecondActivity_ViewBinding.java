package com.example.hp.yaantrabuyback.activity.rediagnose;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import binding.ViewBinder;

import yaantra.phoneCash.appDiagnose.R;

/**
 * Assigns five CustomerReportCardSecondActivity views from source. No click listeners are attached
 * here.
 */
public class CustomerReportCardSecondActivity_ViewBinding implements Unbinder {
    public CustomerReportCardSecondActivity_ViewBinding(CustomerReportCardSecondActivity target, View source) {
        target.title_head = ViewBinder.findViewAsType(source, R.id.title_head, "field 'title_head'", TextView.class);
        target.logo = ViewBinder.findViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
        target.rel_layout_imei_box = ViewBinder.findViewAsType(source, R.id.rel_layout_imei_box, "field 'rel_layout_imei_box'", RelativeLayout.class);
        target.rel_input_layout_imei_bill = ViewBinder.findViewAsType(source, R.id.rel_input_layout_imei_bill, "field 'rel_input_layout_imei_bill'", RelativeLayout.class);
        target.age_card_view = ViewBinder.findViewAsType(source, R.id.age_card_view, "field 'age_card_view'", CardView.class);
    }

    /**
     * Does nothing, so the target keeps referencing its bound views.
     */
    @Override
    public void unbind() {

    }
}
