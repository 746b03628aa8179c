package com.example.hp.yaantrabuyback.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import binding.ViewBinder;

import butterknife.Unbinder;

import yaantra.phoneCash.appDiagnose.R;

public class PhonePriceActivity_ViewBinding implements Unbinder {
  public PhonePriceActivity_ViewBinding(PhonePriceActivity target, View source) {
    target.toolbar = ViewBinder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txt_label = ViewBinder.findRequiredViewAsType(source, R.id.txt_label, "field 'txt_label'", TextView.class);
    target.product_price = ViewBinder.findRequiredViewAsType(source, R.id.product_price, "field 'product_price'", TextView.class);
    target.button = ViewBinder.findRequiredViewAsType(source, R.id.sell_btn, "field 'button'", Button.class);
  }
}
