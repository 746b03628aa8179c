/*
 * Shows the user's orders, one row each with product name, order number, the first line of the
 * pickup date, status and price. A row tap opens OrderDetails with the order's fields as intent
 * extras. The status text colour comes from substrings of the shown status. The product image is
 * loaded by URL through the project's ImageLoader, with a no-brand drawable as placeholder and
 * fallback.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.activity.userOrder.OrderDetails;

import java.util.ArrayList;

import image.ImageLoader;
import model.OrderItem;
import app.util.DialogUtils;
import yaantra.phoneCash.appDiagnose.R;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {
    private Context context;
    /**
     * Indexed by the bound position, both in onBindViewHolder and in the click listener it
     * creates.
     */
    ArrayList<OrderItem> orders;

    public static class OrderViewHolder extends RecyclerView.ViewHolder {
        public ImageView productImage;
        public TextView statusText;
        public TextView dateText;
        public TextView orderText;
        public TextView productName;
        public TextView productPrice;

        public OrderViewHolder(View itemView) {
            super(itemView);
            this.productName = itemView.findViewById(R.id.product_name);
            this.orderText = itemView.findViewById(R.id.order_text);
            this.productPrice = itemView.findViewById(R.id.product_price);
            this.dateText = itemView.findViewById(R.id.txt_date);
            this.statusText = itemView.findViewById(R.id.txt_cancel);
            this.productImage = itemView.findViewById(R.id.product_image);
        }
    }

    public OrderAdapter(Context context, ArrayList<OrderItem> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, final int position) {
        OrderItem currentItem = this.orders.get(position);
        // An exception while filling the texts is logged and skips the rest of this block. The
        // colour, click and image steps below still run.
        try {
            // Concatenating with "" turns a null field into the text "null" instead of throwing.
            holder.productName.setText("" + currentItem.getBrandAndModel());
            holder.orderText.setText("Order No: " + currentItem.getServiceNumber());
            holder.dateText.setText("" + currentItem.getPickupDate());
            holder.statusText.setText("" + currentItem.getStatus());
            holder.productPrice.setText("₹ " + currentItem.getPrice());
            DialogUtils.logString("TAG", "PICK DATE " + currentItem.getPickupDate());
            // Show only the first line of the pickup date
            String[] lines = holder.dateText.getText().toString().split("\\r?\\n");
            // The last line is only logged, never shown.
            DialogUtils.logString("TAG", "lastOne " + lines[lines.length - 1]);
            String firstOne = lines[0];
            DialogUtils.logString("TAG", "firstOne " + firstOne);
            holder.dateText.setText("" + firstOne);
        } catch (Exception e) {
            DialogUtils.logString("TAG", "Exception " + e.toString());
        }
        // The colour is picked by a substring match on the displayed status. A status that matches
        // none of these takes the row's plain text colour (the date's), not a reused row's colour.
        if (holder.statusText.getText().toString().contains("CONFIRMATION PENDING")) {
            // CONFIRMATION PENDING and PICK UP DONE share colorPrimary, and REJECTED or CANCELLED
            // anywhere in the text gives red. The tests run in this order, so text containing both
            // CONFIRMATION PENDING and CANCELLED gets colorPrimary.
            holder.statusText.setTextColor(this.context.getResources().getColor(R.color.colorPrimary));
        } else if (holder.statusText.getText().toString().contains("REJECTED") || holder.statusText.getText().toString().contains("CANCELLED")) {
            holder.statusText.setTextColor(this.context.getResources().getColor(R.color.red));
        } else if (holder.statusText.getText().toString().contains("PICK UP DONE")) {
            holder.statusText.setTextColor(this.context.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.statusText.setTextColor(holder.dateText.getTextColors());
        }
        // A new listener is made on every bind and captures the final position, so it reads the
        // order at the bind-time position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderAdapter.this.context, OrderDetails.class);
                intent.putExtra("brandName", OrderAdapter.this.orders.get(position).getBrandAndModel());
                intent.putExtra("paymentMode", OrderAdapter.this.orders.get(position).getPaymentMode());
                intent.putExtra("serviceNumber", OrderAdapter.this.orders.get(position).getServiceNumber());
                intent.putExtra("pickUpDate", OrderAdapter.this.orders.get(position).getPickupDate());
                intent.putExtra("price", OrderAdapter.this.orders.get(position).getPrice());
                intent.putExtra("modelImage", OrderAdapter.this.orders.get(position).getModelImage());
                // An order carries a single address line.
                intent.putExtra("address", OrderAdapter.this.orders.get(position).getAddress());
                // The status is upper-cased and trimmed before it is passed on, so " pick up done
                // " arrives as "PICK UP DONE". A null status throws here, and nothing in this
                // handler catches it.
                intent.putExtra("status", OrderAdapter.this.orders.get(position).getStatus().toUpperCase().trim());
                // isUpgradable is sent as the string "YES" or "NO", not a boolean. The upgrade
                // extras are added only for upgrade orders, so otherwise they are absent from the
                // intent.
                if (OrderAdapter.this.orders.get(position).isUpgrade()) {
                    intent.putExtra("isUpgradable", "YES");
                    intent.putExtra("upgradeImage", OrderAdapter.this.orders.get(position).getUpgradeModelImage());
                    intent.putExtra("upgradeModel", OrderAdapter.this.orders.get(position).getUpgradeModel());
                    intent.putExtra("upgradePurchasePrice", OrderAdapter.this.orders.get(position).getUpgradePurchasePrice());
                    intent.putExtra("upgradeCouponDiscount", OrderAdapter.this.orders.get(position).getUpgradeCouponDiscount());
                    intent.putExtra("upgradeCategory", OrderAdapter.this.orders.get(position).getUpgradeCategory());
                    intent.putExtra("upgradeNetPayable", OrderAdapter.this.orders.get(position).getUpgradeNetPayable());
                } else {
                    intent.putExtra("isUpgradable", "NO");
                }
                OrderAdapter.this.context.startActivity(intent);
            }
        });
        try {
            // If starting the load throws, the row falls back to the same no-brand drawable that
            // the placeholder and error slots use.
            ImageLoader.with(this.context).load(this.orders.get(position).getModelImage()).placeholder(R.drawable.ic_no_brand).error(R.drawable.ic_no_brand).into(holder.productImage);
        } catch (Exception e) {
            holder.productImage.setImageResource(R.drawable.ic_no_brand);
        }
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_order_adapter, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.orders.size();
    }
}
