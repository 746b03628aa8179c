/*
 * Finds the five views of a GiftCardAdapter.VoucherVH holder by id in its row view and assigns
 * them to the holder's fields. Utils.findRequiredViewAsType throws if an id is missing or its view
 * has the wrong type, and the quoted field name appears in that error message.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import yaantra.phoneCash.appDiagnose.R;

public class GiftCardAdapter$VoucherVH_ViewBinding implements Unbinder {
    /**
     * The source view must be the inflated cstm_list_gift_card_layout row, because all five ids
     * are looked up in it.
     */
    public GiftCardAdapter$VoucherVH_ViewBinding(GiftCardAdapter.VoucherVH holder, View source) {

      holder.pay_icon= Utils.findRequiredViewAsType(source, R.id.pay_icon, "field 'pay_icon'", ImageView.class);
        holder.txt_title=Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
        holder.txt_description=Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'txt_description'", TextView.class);
        holder.txt_price=Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'txt_price'", TextView.class);
        holder.checked_option=Utils.findRequiredViewAsType(source, R.id.checked_option, "field 'checked_option'", RadioButton.class);
    }

    @Override
    public void unbind() {

    }
}
