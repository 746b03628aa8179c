/*
 * Shows products with name, whole-rupee price, category, image and stock. Each row has a buy
 * button, which is disabled when stock is exactly "0". A tap on the image or on buy does something
 * only while the network is connected, and then calls openDetails. openDetails shows the shared
 * loading dialog and posts the SKU to the details URL. On success it fills an Intent from the
 * first upgradeDetails entry and the list item, sets the session's buying flow and opens
 * ConfigurationActivity for image taps or cartitemActivity for buy taps. The dialog is dismissed
 * on both success and error.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.activity.ConfigurationActivity;
import com.example.hp.yaantrabuyback.activity.cartitemActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callback.ResponseCallback;
import data.Product;
import app.session.SessionManager;
import app.network.ApiClient;
import image.ImageLoader;
import app.util.AppConstants;
import app.util.DialogUtils;
import app.util.LoadingDialog;
import app.util.NetworkUtils;
import yaantra.phoneCash.appDiagnose.R;

public class ViewAllAdapter extends RecyclerView.Adapter<ViewAllAdapter.ViewAllViewHolder> {
    Context context;
    /**
     * One dialog per adapter, created in the constructor and shared by every row's requests.
     */
    LoadingDialog loadingDialog;
    List<Product> products;

    public ViewAllAdapter(Context context, List<Product> products) {
        this.products = products;
        this.context = context;
        this.loadingDialog = new LoadingDialog(context);
        // The size is read here, so a null list throws when the adapter is built.
        DialogUtils.logInt("TAG", products.size());
    }

    @Override
    public void onBindViewHolder(final ViewAllViewHolder holder, final int position) {
        holder.name.setText(this.products.get(position).getProductName());
        // The list price is cut toward zero, so "12999.50" shows "Price ₹ 12999". A price that
        // does not parse throws out of onBindViewHolder, because nothing catches it here.
        holder.price.setText("Price ₹ " + ((int) Float.parseFloat(this.products.get(position).getListPrice())));
        holder.quantity.setText("1");
        holder.category.setText("Category : " + this.products.get(position).getCategory());
        DialogUtils.logString("SeeAll Adapter Image ", this.products.get(position).getImageUrl());
        // The image load and the stock text are both set only inside this branch.
        if (this.products.get(position).getImageUrl() != "") {
            try {
                ImageLoader.with(this.context).load(this.products.get(position).getImageUrl()).placeholder(R.drawable.ic_no_brand).error(R.drawable.ic_no_brand).into(holder.image);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Stock of zero or less shows "Out of stock" in red, and "5" shows "In stock 5" in
                // gray. A value that is not an integer, such as "2.0", throws and is ignored, so
                // the stock view keeps its earlier text.
                if (Integer.parseInt(this.products.get(position).getStock()) <= 0) {
                    holder.stock.setText("Out of stock");
                    holder.stock.setTextColor(this.context.getResources().getColor(R.color.red));
                } else {
                    holder.stock.setText("In stock " + this.products.get(position).getStock());
                    holder.stock.setTextColor(this.context.getResources().getColor(R.color.gray));
                }
            } catch (Exception ignored) {
            }
        }
        // Both listeners capture the position from this bind and are replaced on every bind.
        holder.image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Taps while offline do nothing; no message is shown here.
                if (NetworkUtils.isConnected(ViewAllAdapter.this.context)) {
                    openDetails(ViewAllAdapter.this.context, ViewAllAdapter.this.products.get(position).getSku(), position, ConfigurationActivity.class);
                }
            }
        });
        holder.buyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (NetworkUtils.isConnected(ViewAllAdapter.this.context)) {
                    openDetails(ViewAllAdapter.this.context, ViewAllAdapter.this.products.get(position).getSku(), position, cartitemActivity.class);
                }
            }
        });
        // Only the exact string "0" disables the button. A negative stock reads "Out of stock"
        // above but leaves buy enabled. The early return skips the re-enabling below.
        if (this.products.get(position).getStock().equalsIgnoreCase("0")) {
            holder.buyButton.setBackground(this.context.getResources().getDrawable(R.drawable.round_button_disabled_shape));
            holder.buyButton.setEnabled(false);
            holder.buyButton.setClickable(false);
            return;
        }
        // Restores the enabled look and state for recycled rows that an out-of-stock item had
        // disabled.
        holder.buyButton.setBackground(this.context.getResources().getDrawable(R.drawable.round_button_shape));
        holder.buyButton.setEnabled(true);
        holder.buyButton.setClickable(true);
    }

    @Override
    public ViewAllViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewAllViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cstm_view_all_layout, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.products.size();
    }

    class ViewAllViewHolder extends RecyclerView.ViewHolder {
        Button buyButton;
        TextView category;
        public ImageView image;
        public TextView name;
        public TextView price;
        public TextView quantity;
        public TextView stock;

        public ViewAllViewHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.imgModelImage);
            this.name = itemView.findViewById(R.id.txtModelName);
            this.stock = itemView.findViewById(R.id.txtInStock);
            this.price = itemView.findViewById(R.id.txtPrice);
            this.quantity = itemView.findViewById(R.id.stockqty);
            this.buyButton = itemView.findViewById(R.id.btn_buyNow);
            this.category = itemView.findViewById(R.id.txt_category);
        }
    }

    // Fetches the product details for the SKU and opens the given screen with them
    void openDetails(final Context context, String sku, final int position, final Class<? extends Activity> clazz) {
        // The dialog opens before the request is sent, and each callback closes it.
        this.loadingDialog.show();
        JSONObject object = new JSONObject();
        try {
            // The request body is a single SKU field.
            object.put("SKU", sku);
        } catch (Exception e) {
        }
        ApiClient.getInstance(context).new PostTask(AppConstants.SKU_DETAILS_URL, object.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The dialog is dismissed before parsing, so it closes even when the response
                // cannot be read.
                ViewAllAdapter.this.loadingDialog.dismiss();
                Intent intent = new Intent(context, clazz);
                try {
                    JSONObject resultObj = new JSONObject(result);
                    // If "upgradeDetails" is missing or empty, the code throws here or at
                    // getJSONObject(0). The catch below then shows "No details found" and no
                    // screen opens.
                    JSONArray itemArray = resultObj.getJSONArray("upgradeDetails");
                    String str = "";
                    // isNull is true for both absent and JSON-null keys. Those keys get an empty
                    // string, except "name", which gets "0".
                    intent.putExtra("headingDiscount", resultObj.isNull("UpgradePrice") ? str : resultObj.getString("UpgradePrice"));
                    intent.putExtra("discountText", resultObj.isNull("UpgradeText") ? str : resultObj.getString("UpgradeText"));
                    JSONObject object = itemArray.getJSONObject(0);
                    intent.putExtra("name", object.isNull("name") ? "0" : object.getString("name"));
                    intent.putExtra("BackCamera", object.isNull("BackCamera") ? str : object.getString("BackCamera"));
                    intent.putExtra("FrontCamera", object.isNull("FrontCamera") ? str : object.getString("FrontCamera"));
                    intent.putExtra("imageBack", object.isNull("imageBack") ? str : object.getString("imageBack"));
                    intent.putExtra("imageUpper", object.isNull("imageUpper") ? str : object.getString("imageUpper"));
                    intent.putExtra("imageSide", object.isNull("imageSide") ? str : object.getString("imageSide"));
                    intent.putExtra("ScreenSize", object.isNull("ScreenSize") ? str : object.getString("ScreenSize"));
                    intent.putExtra("NetworkSupport", object.isNull("NetworkSupport") ? str : object.getString("NetworkSupport"));
                    intent.putExtra("OS", object.isNull("OS") ? str : object.getString("OS"));
                    intent.putExtra("Colour", object.isNull("Colour") ? str : object.getString("Colour"));
                    intent.putExtra("RAM", object.isNull("RAM") ? str : object.getString("RAM"));
                    intent.putExtra("ROM", object.isNull("ROM") ? str : object.getString("ROM"));
                    // str stays empty for all the extras above and changes only here, so only the
                    // SKU extra can carry the response's sku.
                    if (!object.isNull("sku")) {
                        str = object.getString("sku");
                    }
                    intent.putExtra("SKU", str);
                    // From here on the extras come from the list item at the bind-time position,
                    // not from the response.
                    intent.putExtra("product_name", ViewAllAdapter.this.products.get(position).getProductName());
                    // UpgradePrice, FinalPrice and price all carry the same truncated list price;
                    // "12999.50" becomes "12999". Stock is truncated the same way, so "3.0"
                    // becomes "3".
                    intent.putExtra("UpgradePrice", String.valueOf((int) Float.parseFloat(ViewAllAdapter.this.products.get(position).getListPrice())));
                    intent.putExtra("FinalPrice", String.valueOf((int) Float.parseFloat(ViewAllAdapter.this.products.get(position).getListPrice())));
                    intent.putExtra("price", String.valueOf((int) Float.parseFloat(ViewAllAdapter.this.products.get(position).getListPrice())));
                    intent.putExtra("stock", String.valueOf((int) Float.parseFloat(ViewAllAdapter.this.products.get(position).getStock())));
                    intent.putExtra("image", ViewAllAdapter.this.products.get(position).getImageUrl());
                    // SubCategory carries the same image URL as the image extra.
                    intent.putExtra("SubCategory", ViewAllAdapter.this.products.get(position).getImageUrl());
                    intent.putExtra("phoneCondition", ViewAllAdapter.this.products.get(position).getCategory());
                    // The buying flow is set only after every extra has been built without error,
                    // right before the screen starts.
                    SessionManager.getInstance().setBuyingFlow(true);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse or number failure in the success path ends here; only the toast is
                    // shown.
                    DialogUtils.showToast(context, "No details found");
                }
            }

            @Override
            public void onError(String str) {
                // On error only the dialog closes; the user gets no message and stays on this
                // screen.
                ViewAllAdapter.this.loadingDialog.dismiss();
            }
        }).execute(new String[0]);
    }
}
