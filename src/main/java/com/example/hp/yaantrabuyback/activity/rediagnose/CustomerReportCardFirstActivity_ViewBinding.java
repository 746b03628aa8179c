/*
 * Connects the annotated view fields of CustomerReportCardFirstActivity to the views inside a
 * given root view. The constructor looks each id up in source, casts it to the field's type and
 * assigns it straight into the target, which works because those fields are package-private in
 * this same package. ButterKnife.bind(this) in the activity creates this class, so every field
 * holds a view before onCreate goes on to use it.
 */
package com.example.hp.yaantrabuyback.activity.rediagnose;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import yaantra.phoneCash.appDiagnose.R;

public class CustomerReportCardFirstActivity_ViewBinding implements Unbinder {
  public CustomerReportCardFirstActivity_ViewBinding(CustomerReportCardFirstActivity target,
      View source) {
    // findRequiredViewAsType throws when a view is missing or has another type; the quoted
    // description names the field in that message.
    target.fake_check_CardView = Utils.findRequiredViewAsType(source,
        R.id.fake_check_CardView, "field 'fake_check_CardView'", CardView.class);
    target.title_head = Utils.findRequiredViewAsType(source,
        R.id.title_head, "field 'title_head'", TextView.class);
    target.logo = Utils.findRequiredViewAsType(source,
        R.id.logo, "field 'logo'", ImageView.class);
    target.btn_reject = Utils.findRequiredViewAsType(source,
        R.id.btn_reject, "field 'btn_reject'", Button.class);
    target.btn_next = Utils.findRequiredViewAsType(source,
        R.id.btn_next, "field 'btn_next'", Button.class);
    target.txt_brand = Utils.findRequiredViewAsType(source,
        R.id.txt_brand, "field 'txt_brand'", TextView.class);
    target.txt_model = Utils.findRequiredViewAsType(source,
        R.id.txt_model, "field 'txt_model'", TextView.class);
    target.txt_check_imei = Utils.findRequiredViewAsType(source,
        R.id.txt_check_imei, "field 'txt_check_imei'", TextView.class);
    target.txt_imei_after_validation = Utils.findRequiredViewAsType(source,
        R.id.txt_imei_after_validation, "field 'txt_imei_after_validation'", TextView.class);
    target.txt_fake_check = Utils.findRequiredViewAsType(source,
        R.id.txt_fake_check, "field 'txt_fake_check'", TextView.class);
    target.backBtn = Utils.findRequiredViewAsType(source,
        R.id.backBtn, "field 'backBtn'", ImageButton.class);
    target.txt_model_code = Utils.findRequiredViewAsType(source,
        R.id.txt_model_code, "field 'txt_model_code'", TextView.class);
    target.txt_storage = Utils.findRequiredViewAsType(source,
        R.id.txt_storage, "field 'txt_storage'", TextView.class);
    target.isImeiText = Utils.findRequiredViewAsType(source,
        R.id.isImeiText, "field 'isImeiText'", TextView.class);
    target.et_code = Utils.findRequiredViewAsType(source,
        R.id.et_code, "field 'et_code'", EditText.class);
    target.switchOtp = Utils.findRequiredViewAsType(source,
        R.id.switchOtp, "field 'switchOtp'", Switch.class);
    target.have_otp_CardView = Utils.findRequiredViewAsType(source,
        R.id.have_otp_CardView, "field 'have_otp_CardView'", CardView.class);
    target.digit_input = Utils.findRequiredViewAsType(source,
        R.id.digit_input, "field 'digit_input'", TextView.class);
  }

  /**
   * The body is empty, so after unbinding the target's fields still refer to the same views.
   */
  @Override
  public void unbind() {
  }
}
