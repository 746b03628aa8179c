/*
 * Assigns the title, logo, two RelativeLayout boxes and the age CardView of
 * CustomerReportCardSecondActivity from the views inside source, looking each up by id and
 * checking its type. No click listeners are attached here.
 */
package com.example.hp.yaantrabuyback.activity.rediagnose;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import yaantra.phoneCash.appDiagnose.R;

public class CustomerReportCardSecondActivity_ViewBinding implements Unbinder {
    public CustomerReportCardSecondActivity_ViewBinding(CustomerReportCardSecondActivity target, View source) {
        // Each required lookup throws when the id is missing from source or the view is not of the
        // given class, and the exception message names the field.
        target.title_head = Utils.findRequiredViewAsType(source, R.id.title_head, "field 'title_head'", TextView.class);
        target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
        target.rel_layout_imei_box = Utils.findRequiredViewAsType(source, R.id.rel_layout_imei_box, "field 'rel_layout_imei_box'", RelativeLayout.class);
        target.rel_input_layout_imei_bill = Utils.findRequiredViewAsType(source, R.id.rel_input_layout_imei_bill, "field 'rel_input_layout_imei_bill'", RelativeLayout.class);
        target.age_card_view = Utils.findRequiredViewAsType(source, R.id.age_card_view, "field 'age_card_view'", CardView.class);
    }

    /**
     * The fields are left assigned after unbind, since nothing is reset here.
     */
    @Override
    public void unbind() {

    }
}
