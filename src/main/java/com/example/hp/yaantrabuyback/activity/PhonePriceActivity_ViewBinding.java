/*
 * ButterKnife binding that fills PhonePriceActivity's four view fields from a layout and clears
 * them again on unbind.
 */
package com.example.hp.yaantrabuyback.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import yaantra.phoneCash.appDiagnose.R;

public class PhonePriceActivity_ViewBinding implements Unbinder {
  private PhonePriceActivity target;

  /**
   * findRequiredViewAsType throws an exception that names the field when an id is absent from
   * source or the view has another type. A layout change therefore fails at bind time instead of
   * leaving a field null.
   */
  public PhonePriceActivity_ViewBinding(PhonePriceActivity target, View source) {
    this.target = target;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txt_label = Utils.findRequiredViewAsType(source, R.id.txt_label, "field 'txt_label'", TextView.class);
    target.product_price = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'product_price'", TextView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.sell_btn, "field 'button'", Button.class);
  }

  /** Clears the bound fields; a second call is an error, as in ButterKnife's own bindings. */
  @Override
  public void unbind() {
    PhonePriceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.toolbar = null;
    target.txt_label = null;
    target.product_price = null;
    target.button = null;
  }
}
