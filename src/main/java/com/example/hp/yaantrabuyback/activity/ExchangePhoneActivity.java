/*
 * Shows a product passed in intent extras (name, price, optional discount note and image) and
 * offers three actions. Sell stores the product details, device ROM and RAM, and the face-ID and
 * fingerprint flags in the SessionManager singleton. It also marks the sell flow and empties the
 * global selected-items list, then passes MainTestActivity to DialogUtils.checkLocationAndProceed.
 * The manual and other-phone actions both clear the sell flow and open ManualHomeGetBrandActivity.
 * onResume copies the product extras into the session again, so each time the screen resumes the
 * session holds this product.
 */
package com.example.hp.yaantrabuyback.activity;

import app.session.SessionManager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppConstants;
import app.util.DialogUtils;

import com.example.hp.yaantrabuyback.activity.mannualTest.ManualHomeGetBrandActivity;

import java.util.ArrayList;

import image.ImageLoader;

import yaantra.phoneCash.appDiagnose.R;

public class ExchangePhoneActivity extends AppCompatActivity {

    SessionManager session;

    public TextView productName;
    public TextView productPrice;
    public TextView discountText;

    public ImageView productImage;
    public Button sellButton;
    public Button otherPhoneButton;
    public LinearLayout manualSellLayout;


    View.OnClickListener sellListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each sell run starts with an empty selection list in the global AppConstants.
            AppConstants.selectedItems = new ArrayList<>();
            session.setSellFlow(true);
            session.setRom(DialogUtils.getTotalRom(ExchangePhoneActivity.this));
            session.setRam(DialogUtils.getTotalRam());
            Intent intent = getIntent();
            session.setProductId(intent.getStringExtra("intentPID"));
            session.setProductName(intent.getStringExtra("intentProductName"));
            session.setProductImage(intent.getStringExtra("intentImage"));
            session.setBasePrice(intent.getStringExtra("intentPrice"));
            session.setDisplayName(intent.getStringExtra("intentDisplayName"));

            // The intentFaceId and intentFinger extras must be present, because equalsIgnoreCase
            // is called on them directly. Only "1", in any case, turns a feature on.
            if (intent.getStringExtra("intentFaceId").equalsIgnoreCase("1"))
                session.setFaceIdAvailable(true);
            else
                session.setFaceIdAvailable(false);

            if (intent.getStringExtra("intentFinger").equalsIgnoreCase("1"))
                session.setFingerprintAvailable(true);
            else
                session.setFingerprintAvailable(false);
            DialogUtils.checkLocationAndProceed(ExchangePhoneActivity.this, MainTestActivity.class);
        }
    };
    View.OnClickListener manualListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The manual and other-phone listeners do the same thing: sell flow off, then the
            // brand picker.
            session.setSellFlow(false);
            Intent intent = new Intent(ExchangePhoneActivity.this, ManualHomeGetBrandActivity.class);
            startActivity(intent);
        }
    };
    View.OnClickListener otherPhoneListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            session.setSellFlow(false);
            Intent intent = new Intent(ExchangePhoneActivity.this, ManualHomeGetBrandActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Also assigns the session, so it must run before any listener or onResume uses it. onCreate
     * calls it before onResume can run.
     */
    public void setupViews() {
        session = SessionManager.getInstance();
        productName = findViewById(R.id.product_name);
        productPrice = findViewById(R.id.product_price);
        productImage = findViewById(R.id.product_image);
        sellButton = findViewById(R.id.sell_btn);
        sellButton.setOnClickListener(sellListener);
        discountText = findViewById(R.id.txtIncludeDiscount);
        manualSellLayout = findViewById(R.id.manual_sell_btn);
        manualSellLayout.setOnClickListener(manualListener);
        otherPhoneButton = findViewById(R.id.other_phone);
        otherPhoneButton.setOnClickListener(otherPhoneListener);
        Intent intent = getIntent();
        if (intent.getStringExtra("intentProductName") != null) {
            productName.setText(intent.getStringExtra("intentProductName"));
        } else {
            productName.setText("Product Name N/A");
        }
        if (intent.getStringExtra("intentPrice") != null) {
            // When a discount note is present and non-empty, the price gets a "*" suffix and the
            // note is shown. For example, price "5000" with a note displays "₹ 5000*".
            if(null!=intent.getStringExtra("txtIncludeDiscount") &&
                    !intent.getStringExtra("txtIncludeDiscount").isEmpty()) {
                productPrice.setText("\u20b9 " + intent.getStringExtra("intentPrice") + "*");
                discountText.setText("" + intent.getStringExtra("txtIncludeDiscount"));
            }
            else{
                productPrice.setText("\u20b9 " + intent.getStringExtra("intentPrice") );
                discountText.setText("");
            }
        } else {
            // With no price extra, the price reads "₹ 0.00*" and the discount text is left as the
            // layout sets it.
            productPrice.setText("\u20b9 0.00*");
        }
        if (getIntent().getStringExtra("intentImage") != null) {
            String productImageUrl = getIntent().getStringExtra("intentImage");
            // An empty URL falls back to the bundled placeholder, the same as a missing extra.
            if (productImageUrl == null || productImageUrl.isEmpty() || productImageUrl.equals("")) {
                productImage.setImageResource(R.drawable.ssmartphone);
            } else {
                ImageLoader.with(this).load(productImageUrl).into(productImage);
            }
        } else {
            productImage.setImageResource(R.drawable.ssmartphone);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        DialogUtils.logString("TAG ","test back pressed");
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exchange_phone_activity);
        DialogUtils.setupToolbar(this, "Exchange");
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DialogUtils.logString("TAG","On resume");
        Intent intent = getIntent();
        // Runs on every resume, so product values that another screen changed in the session are
        // overwritten with this intent's extras.
        session.setProductId(intent.getStringExtra("intentPID"));
        session.setProductName(intent.getStringExtra("intentProductName"));
        session.setProductImage(intent.getStringExtra("intentImage"));
        // Here the base price comes from "intentBasePrice", while the sell listener reads
        // "intentPrice".
        session.setBasePrice(intent.getStringExtra("intentBasePrice"));
        session.setDisplayName(intent.getStringExtra("intentDisplayName"));

        if (intent.getStringExtra("intentFaceId").equalsIgnoreCase("1"))
            session.setFaceIdAvailable(true);
        else
            session.setFaceIdAvailable(false);

        if (intent.getStringExtra("intentFinger").equalsIgnoreCase("1"))
            session.setFingerprintAvailable(true);
        else
            session.setFingerprintAvailable(false);



    }
}
