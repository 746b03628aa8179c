/*
 * Binds an expandable list of payment groups and their options. BaseSectionAdapter maps groups and
 * children to flat positions and calls the four hooks here. Group rows inflate cstm_payment_layout
 * and child rows child_payment_option, both through the activity's layout inflater service. Each
 * bind hook hands the activity to its view holder, which does the binding.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import adapter.BaseSectionAdapter;
import group.ExpandableGroupItem;
import model.PaymentGroup;
import model.PaymentOption;
import viewholder.PaymentChildViewHolder;
import viewholder.PaymentGroupViewHolder;
import yaantra.phoneCash.appDiagnose.R;

public class PaymentOptionAdapter extends BaseSectionAdapter<PaymentGroupViewHolder, PaymentChildViewHolder> {
    /**
     * Used to get the inflater service and passed on to both holders' bind methods.
     */
    private Activity activity;

    public PaymentOptionAdapter(Activity activity, List<? extends ExpandableGroupItem> groups) {
        super(groups);
        this.activity = activity;
    }

    @Override
    public void onBindChildViewHolder(PaymentChildViewHolder holder, int flatPosition, ExpandableGroupItem group, int childIndex) {
        // Every group must be a PaymentGroup whose getItems() entries are PaymentOption. Otherwise these
        // casts throw.
        holder.bindOption(this.activity, (PaymentOption) ((PaymentGroup) group).getItems().get(childIndex), group);
    }

    @Override
    public void onBindGroupViewHolder(PaymentGroupViewHolder holder, int flatPosition, ExpandableGroupItem group) {
        // The group holder receives the flat position together with the activity and the group.
        holder.bindGroup(flatPosition, this.activity, group);
    }

    @Override
    public PaymentChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new PaymentChildViewHolder(((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.child_payment_option, parent, false));
    }

    @Override
    public PaymentGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return new PaymentGroupViewHolder(((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cstm_payment_layout, parent, false));
    }
}
