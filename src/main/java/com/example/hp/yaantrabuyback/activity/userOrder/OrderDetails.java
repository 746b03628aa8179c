/*
 * Fills the order detail page from intent extras alone, with no network call. Text fields are set
 * directly and both images go through loadImage. The upgrade block is shown or hidden from the
 * "isUpgradable" extra, and the cancel button from the "status" extra. Cancelling passes only the
 * order number on to CancelActivity.
 */
package com.example.hp.yaantrabuyback.activity.userOrder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DialogUtils;
import image.ImageLoader;

import yaantra.phoneCash.appDiagnose.R;

/**
 * One order of "My Order": the device, order number, pickup date, price, payment mode, status and
 * address, all from the string extras OrderAdapter sends, and the upgrade part when
 * "isUpgradable" is "YES". A pending order can be cancelled from here (CancelActivity).
 */
public class OrderDetails extends AppCompatActivity {

    /**
     * If building or starting the load throws, the view gets the same no-brand picture used as
     * placeholder and error, so the page shows a picture either way.
     */
    void loadImage(String url, ImageView view) {
        try {
            ImageLoader.with(this).load(url).placeholder(R.drawable.ic_no_brand).error(R.drawable.ic_no_brand).into(view);
        } catch (Exception e) {
            view.setImageResource(R.drawable.ic_no_brand);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_details_layout);
        DialogUtils.setupToolbar(this, "Order Details");
        Intent intent = getIntent();
        final String serviceNumber = intent.getStringExtra("serviceNumber");
        // The status extra must be present, because it is compared with equals below and a null
        // would throw.
        String status = intent.getStringExtra("status");

        ((TextView) findViewById(R.id.txt_brand_name)).setText(intent.getStringExtra("brandName"));
        ((TextView) findViewById(R.id.txt_service_number)).setText("Order No: " + serviceNumber);
        ((TextView) findViewById(R.id.txt_pickup_date)).setText(intent.getStringExtra("pickUpDate"));
        ((TextView) findViewById(R.id.txt_price)).setText("\u20B9 " + intent.getStringExtra("price"));
        ((TextView) findViewById(R.id.txt_payment_mode)).setText(intent.getStringExtra("paymentMode"));
        ((TextView) findViewById(R.id.txt_status)).setText(status);
        ((TextView) findViewById(R.id.txt_address)).setText(intent.getStringExtra("address"));
        loadImage(intent.getStringExtra("modelImage"), findViewById(R.id.img_model));

        LinearLayout upgradeLayout = findViewById(R.id.layout_upgrade);
        // "YES".equals is null-safe: a missing extra, or any other value such as "yes", hides the
        // upgrade block.
        if ("YES".equals(intent.getStringExtra("isUpgradable"))) {
            // Every amount here is prefixed by the same symbol and a space. A missing string extra
            // shows up as "null" through concatenation.
            upgradeLayout.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txt_upgrade_model)).setText(intent.getStringExtra("upgradeModel"));
            ((TextView) findViewById(R.id.txt_upgrade_category)).setText(intent.getStringExtra("upgradeCategory"));
            ((TextView) findViewById(R.id.txt_upgrade_purchase_price)).setText("\u20B9 " + intent.getStringExtra("upgradePurchasePrice"));
            ((TextView) findViewById(R.id.txt_upgrade_coupon_discount)).setText("\u20B9 " + intent.getStringExtra("upgradeCouponDiscount"));
            ((TextView) findViewById(R.id.txt_upgrade_net_payable)).setText("\u20B9 " + intent.getStringExtra("upgradeNetPayable"));
            loadImage(intent.getStringExtra("upgradeImage"), findViewById(R.id.img_upgrade_model));
        } else {
            upgradeLayout.setVisibility(View.GONE);
        }

        // The statuses My Order lists as pending.
        Button cancelButton = findViewById(R.id.btn_cancel_order);
        // These are exact, case-sensitive matches on the two statuses. Any other value, including
        // the same words in different case, hides the button.
        if (status.equals("CONFIRMATION PENDING") || status.equals("PICKUP PENDING")) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the order number is passed on; CancelActivity posts the cancellation
                    // itself.
                    startActivity(new Intent(OrderDetails.this, CancelActivity.class).putExtra("serviceNumber", serviceNumber));
                }
            });
        } else {
            cancelButton.setVisibility(View.GONE);
        }
    }
}
