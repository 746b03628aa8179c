/*
 * Lists payment modes, each with an icon, a title, a detail line and two buttons that open other
 * screens. The detail text depends on whether the description reports no saved account and on the
 * mode id. Both buttons are hidden for one payment mode. View All opens AccountListActivity with
 * the row's account JSON and ids. Add opens UpdateBankAccountForPaymentActivity with the same ids
 * but no account JSON. Icons load through a Volley ImageLoader taken from a shared provider.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.activity.UpdateBankAccountForPaymentActivity;
import com.example.hp.yaantrabuyback.activity.userAuth.AccountListActivity;

import java.util.ArrayList;

import model.Account;
import app.network.ImageLoaderProvider;
import com.android.volley.toolbox.ImageLoader;
import yaantra.phoneCash.appDiagnose.R;

public class PaymentAccountAdapter2 extends RecyclerView.Adapter<PaymentAccountAdapter2.PaymentViewHolder> {
    public ArrayList<Account> accounts;
    public Context context;
    /**
     * Fetched once in the constructor from the provider for this context and reused for every row.
     */
    private ImageLoader imageLoader;

    public PaymentAccountAdapter2(Context context, ArrayList<Account> accounts) {
        this.accounts = accounts;
        this.context = context;
        this.imageLoader = ImageLoaderProvider.getInstance(context).getImageLoader();
    }

    @Override
    public PaymentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PaymentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cstm_profile_payment_payment, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.accounts.size();
    }

    @Override
    public void onBindViewHolder(PaymentViewHolder holder, int pos) {
        holder.title.setText(this.accounts.get(pos).getPaymentMode());
        // Both buttons show unless hidden below, as a reused row may have hidden them. A
        // description containing "You have not added" marks a mode with no saved account. The
        // text is shown as is and View All is hidden, but Add stays visible.
        holder.viewAllButton.setVisibility(View.VISIBLE);
        holder.addButton.setVisibility(View.VISIBLE);
        if (this.accounts.get(pos).getDescription().contains("You have not added")) {
            holder.detail.setText(this.accounts.get(pos).getDescription());
            holder.viewAllButton.setVisibility(View.GONE);
        } else {
            // This checks the payment mode, which is the title text, not the mode id. When it
            // equals "3" both buttons are hidden, so the row offers no action.
            if (this.accounts.get(pos).getPaymentMode().equalsIgnoreCase("3")) {
                holder.viewAllButton.setVisibility(View.GONE);
                holder.addButton.setVisibility(View.GONE);
            }
            // Mode ids "1" and "9" get the prefix "Bank A/C No." and id "2" gets "UPI ID". For
            // example, id "2" with description "name@upi" shows "UPI ID name@upi". All other ids,
            // including the 7, 8 and 10 branches, show the description alone.
            if (this.accounts.get(pos).getModeId().equalsIgnoreCase("1") || this.accounts.get(pos).getModeId().equalsIgnoreCase("9")) {
                holder.detail.setText("Bank A/C No. " + this.accounts.get(pos).getDescription());
            } else if (this.accounts.get(pos).getModeId().equalsIgnoreCase("2")) {
                holder.detail.setText("UPI ID " + this.accounts.get(pos).getDescription());
            } else if (this.accounts.get(pos).getModeId().equalsIgnoreCase("7")) {
                holder.detail.setText("" + this.accounts.get(pos).getDescription());
            } else if (this.accounts.get(pos).getModeId().equalsIgnoreCase("8")) {
                holder.detail.setText("" + this.accounts.get(pos).getDescription());
            } else if (this.accounts.get(pos).getModeId().equalsIgnoreCase("10")) {
                holder.detail.setText("" + this.accounts.get(pos).getDescription());
            } else {
                holder.detail.setText("" + this.accounts.get(pos).getDescription());
            }
        }
        try {
            // The Volley listener shows ic_no_brand while the image loads and when it fails. Any
            // exception thrown while starting the request is swallowed, so the rest of the bind
            // still runs.
            this.imageLoader.get(this.accounts.get(pos).getIcon(), ImageLoader.getImageListener(holder.image, R.drawable.ic_no_brand, R.drawable.ic_no_brand));
        } catch (final Exception ignored) {
        }
        // Both listeners are set again on every bind, so a recycled row never keeps the listeners
        // of its old position. They read accounts.get(pos) at click time, using the position from
        // this bind.
        View.OnClickListener viewAllListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ACCOUNT_DETAILS extra carries the row's account JSON. The other extras
                // identify the customer and the mode for the list screen.
                PaymentAccountAdapter2.this.context.startActivity(new Intent(PaymentAccountAdapter2.this.context, AccountListActivity.class).putExtra("ACCOUNT_DETAILS", accounts.get(pos).getAccountDetailJson()).putExtra("CUSTOMER_ID", accounts.get(pos).getCustomerId()).putExtra("PAYMENT_MODE", accounts.get(pos).getPaymentMode()).putExtra("MODE_ID", accounts.get(pos).getModeId()).putExtra("TYPE_NAME", accounts.get(pos).getTypeName()));
            }
        };
        holder.viewAllButton.setOnClickListener(viewAllListener);
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Add sends the same customer and mode extras as View All, but without
                // ACCOUNT_DETAILS.
                PaymentAccountAdapter2.this.context.startActivity(new Intent(PaymentAccountAdapter2.this.context, UpdateBankAccountForPaymentActivity.class).putExtra("CUSTOMER_ID", accounts.get(pos).getCustomerId()).putExtra("PAYMENT_MODE", accounts.get(pos).getPaymentMode()).putExtra("MODE_ID", accounts.get(pos).getModeId()).putExtra("TYPE_NAME", accounts.get(pos).getTypeName()));
            }
        });
    }

    /**
     * Only caches the row's views; the adapter sets all text, visibility and listeners in
     * onBindViewHolder.
     */
    class PaymentViewHolder extends RecyclerView.ViewHolder {
        public Button addButton;
        public ImageView image;
        public TextView title, detail;
        public Button viewAllButton;

        public PaymentViewHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.payment_image);
            this.title = itemView.findViewById(R.id.text_payment);
            this.detail = itemView.findViewById(R.id.txt_no_of_account);
            this.addButton = itemView.findViewById(R.id.btn_add_account);
            this.viewAllButton = itemView.findViewById(R.id.btn_viewAll);
        }
    }
}
