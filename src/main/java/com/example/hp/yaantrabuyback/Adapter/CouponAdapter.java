/*
 * Lists coupons as rows with a code, a description and an apply button, and tapping apply hands
 * the chosen coupon back to the calling screen as an activity result and closes the current
 * screen. The context passed in must be the hosting Activity, because the click handler casts it
 * to Activity in order to set the result and finish.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.activity.cartitemActivity;

import model.CouponItem;

import java.util.List;

import yaantra.phoneCash.appDiagnose.R;

public class CouponAdapter extends RecyclerView.Adapter <CouponAdapter.CouponViewHolder>{

    private List<CouponItem> coupons;
    Context context;
    public CouponAdapter( Context context,List<CouponItem> coupons) {
        this.context = context;
        // The list is held as given, and every bind and click reads it by position.
        this.coupons = coupons;

    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cstm_coupon_layout,parent,false);
        return new CouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, final int position) {
        holder.titleText.setText(coupons.get(position).getCouponCode());
        holder.detailsText.setText(coupons.get(position).getDescription());
        holder.applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, cartitemActivity.class);
                // The caller reads the code under COUPON_CODE and the description under Offer; the
                // intent is only handed back through setResult, so the component named in it is
                // not started here.
                intent.putExtra("COUPON_CODE",coupons.get(position).getCouponCode());
                intent.putExtra("Offer",coupons.get(position).getDescription());
                ((Activity)context).setResult(Activity.RESULT_OK,intent);
                ((Activity)context).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    public class CouponViewHolder extends RecyclerView.ViewHolder {
        Button applyButton;
        TextView titleText,detailsText;
        public CouponViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.txtApplyCoupon);
            detailsText = itemView.findViewById(R.id.txtCouponDetails);
            applyButton = itemView.findViewById(R.id.btn_applyCpupon);
        }
    }
}
