/*
 * Assigns CustomerReportCardFourthActivity's annotated fields and click handler from the views
 * inside source; ButterKnife.bind locates this class by the target's name plus "_ViewBinding".
 * Each required lookup fails with an exception that quotes the field or method named in its string
 * when the id is missing or the view has a different type. The next and back buttons both call the
 * same onClick, which tells them apart by view id.
 */
package com.example.hp.yaantrabuyback.activity.rediagnose;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import yaantra.phoneCash.appDiagnose.R;

public class CustomerReportCardFourthActivity_ViewBinding implements Unbinder {
    public CustomerReportCardFourthActivity_ViewBinding(CustomerReportCardFourthActivity target, View source) {
        target.txt_health_Score = Utils.findRequiredViewAsType(source, R.id.txt_health_Score, "field 'txt_health_Score'", TextView.class);
        target.txt_offered_price = Utils.findRequiredViewAsType(source, R.id.txt_offered_price, "field 'txt_offered_price'", TextView.class);
        target.item_listView = Utils.findRequiredViewAsType(source, R.id.item_listView, "field 'item_listView'", RecyclerView.class);
        target.title_head = Utils.findRequiredViewAsType(source, R.id.title_head, "field 'title_head'", TextView.class);
        target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
        // DebouncingOnClickListener drops further clicks until the first one has been handled on
        // the main thread, so a rapid double tap on next does not open two test screens.
        Utils.findRequiredView(source, R.id.next_btn, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        Utils.findRequiredView(source, R.id.backBtn, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Nothing is cleared here, so the target's view fields stay set after unbind.
     */
    @Override
    public void unbind() {

    }
}
