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

import binding.ViewBinder;

import yaantra.phoneCash.appDiagnose.R;

public class CustomerReportCardFirstActivity_ViewBinding implements Unbinder {
  public CustomerReportCardFirstActivity_ViewBinding(CustomerReportCardFirstActivity target,
      View source) {
    target.fake_check_CardView = ViewBinder.findViewAsType(source,
        R.id.fake_check_CardView, "field 'fake_check_CardView'", CardView.class);
    target.title_head = ViewBinder.findViewAsType(source,
        R.id.title_head, "field 'title_head'", TextView.class);
    target.logo = ViewBinder.findViewAsType(source,
        R.id.logo, "field 'logo'", ImageView.class);
    target.btn_reject = ViewBinder.findViewAsType(source,
        R.id.btn_reject, "field 'btn_reject'", Button.class);
    target.btn_next = ViewBinder.findViewAsType(source,
        R.id.btn_next, "field 'btn_next'", Button.class);
    target.txt_brand = ViewBinder.findViewAsType(source,
        R.id.txt_brand, "field 'txt_brand'", TextView.class);
    target.txt_model = ViewBinder.findViewAsType(source,
        R.id.txt_model, "field 'txt_model'", TextView.class);
    target.txt_check_imei = ViewBinder.findViewAsType(source,
        R.id.txt_check_imei, "field 'txt_check_imei'", TextView.class);
    target.txt_imei_after_validation = ViewBinder.findViewAsType(source,
        R.id.txt_imei_after_validation, "field 'txt_imei_after_validation'", TextView.class);
    target.txt_fake_check = ViewBinder.findViewAsType(source,
        R.id.txt_fake_check, "field 'txt_fake_check'", TextView.class);
    target.backBtn = ViewBinder.findViewAsType(source,
        R.id.backBtn, "field 'backBtn'", ImageButton.class);
    target.txt_model_code = ViewBinder.findViewAsType(source,
        R.id.txt_model_code, "field 'txt_model_code'", TextView.class);
    target.txt_storage = ViewBinder.findViewAsType(source,
        R.id.txt_storage, "field 'txt_storage'", TextView.class);
    target.isImeiText = ViewBinder.findViewAsType(source,
        R.id.isImeiText, "field 'isImeiText'", TextView.class);
    target.et_code = ViewBinder.findViewAsType(source,
        R.id.et_code, "field 'et_code'", EditText.class);
    target.switchOtp = ViewBinder.findViewAsType(source,
        R.id.switchOtp, "field 'switchOtp'", Switch.class);
    target.have_otp_CardView = ViewBinder.findViewAsType(source,
        R.id.have_otp_CardView, "field 'have_otp_CardView'", CardView.class);
    target.digit_input = ViewBinder.findViewAsType(source,
        R.id.digit_input, "field 'digit_input'", TextView.class);
  }
}
