/*
 * Binds each WalletTransaction's six fields to the text views of one row of cstm_wallet_layout.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import model.WalletTransaction;
import yaantra.phoneCash.appDiagnose.R;

/** Lists the wallet's transactions, one row each: type, date, reference, lead cost, commission, total. */
public class WalletAdapter extends RecyclerView.Adapter<WalletAdapter.WalletViewHolder> {
    /**
     * Stored but not read by the code shown here.
     */
    Activity activity;
    /**
     * Held by reference; adding or removing entries needs a notify call before the rows update.
     */
    ArrayList<WalletTransaction> transactions;

    public WalletAdapter(Activity activity, ArrayList<WalletTransaction> transactions) {
        this.activity = activity;
        this.transactions = transactions;
    }

    @Override
    public WalletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WalletViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cstm_wallet_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(WalletViewHolder holder, int position) {
        // Every field is set on every bind, so a recycled row never keeps text from an earlier
        // transaction.
        WalletTransaction transaction = transactions.get(position);
        holder.typeText.setText(transaction.getType());
        holder.dateText.setText(transaction.getDate());
        holder.referenceText.setText(transaction.getReferenceNo());
        holder.leadCostText.setText(transaction.getLeadCost());
        holder.commissionText.setText(transaction.getCommission());
        holder.totalCostText.setText(transaction.getTotalCost());
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    public class WalletViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder, not on every bind.
         */
        TextView typeText, dateText, referenceText, leadCostText, commissionText, totalCostText;

        public WalletViewHolder(View itemView) {
            super(itemView);
            typeText = itemView.findViewById(R.id.txt_wallet_type);
            dateText = itemView.findViewById(R.id.txt_wallet_date);
            referenceText = itemView.findViewById(R.id.txt_wallet_reference_no);
            leadCostText = itemView.findViewById(R.id.txt_wallet_lead_cost);
            commissionText = itemView.findViewById(R.id.txt_wallet_commission);
            totalCostText = itemView.findViewById(R.id.txt_wallet_total_cost);
        }
    }
}
