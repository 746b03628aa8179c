package com.example.hp.yaantrabuyback.activity.rediagnose;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import binding.ViewClickListener;
import binding.ViewBinder;

import yaantra.phoneCash.appDiagnose.R;

/**
 * Assigns the report card's views to the target fields and sends clicks on next_btn and backBtn to
 * onClick, which tells them apart by view id.
 */
public class CustomerReportCardFourthActivity_ViewBinding implements Unbinder {
    public CustomerReportCardFourthActivity_ViewBinding(CustomerReportCardFourthActivity target, View source) {
        target.txt_health_Score = ViewBinder.findViewAsType(source, R.id.txt_health_Score, "field 'txt_health_Score'", TextView.class);
        target.txt_offered_price = ViewBinder.findViewAsType(source, R.id.txt_offered_price, "field 'txt_offered_price'", TextView.class);
        target.item_listView = ViewBinder.findViewAsType(source, R.id.item_listView, "field 'item_listView'", RecyclerView.class);
        target.title_head = ViewBinder.findViewAsType(source, R.id.title_head, "field 'title_head'", TextView.class);
        target.logo = ViewBinder.findViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
        ViewBinder.findView(source, R.id.next_btn, "method 'onClick'").setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        ViewBinder.findView(source, R.id.backBtn, "method 'onClick'").setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Clears nothing, so the target keeps its view fields and both click listeners stay attached.
     */
    @Override
    public void unbind() {

    }
}
