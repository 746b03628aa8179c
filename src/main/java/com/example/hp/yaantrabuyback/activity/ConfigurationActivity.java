/*
 * Shows one device's specification screen. It posts the SKU from the launching intent to the spec
 * endpoint and uses the first device in the reply to fill the text views, four thumbnails, an
 * image pager, an optional HTML offer and up to three alternate-category SKUs. Tapping a category
 * image sends the same request with that SKU, so each successful reply overwrites every field and
 * view in place. The buy button copies those fields into an intent for cartitemActivity and closes
 * this screen. The thumbnails and the pager stay in step in both directions: a tap selects a page,
 * and a page change moves the highlight.
 */
package com.example.hp.yaantrabuyback.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.callback.ResponseCallback;
import image.ImageLoader;
import app.network.ApiClient;
import app.session.SessionManager;
import app.util.AppConstants;
import app.util.DialogUtils;
import app.util.LoadingDialog;
import app.util.NetworkUtils;

import com.example.hp.yaantrabuyback.Adapter.ImagePagerAdapter;

import org.json.JSONObject;

import yaantra.phoneCash.appDiagnose.R;

public class ConfigurationActivity extends AppCompatActivity {
    TextView modelNameText, screenSizeText, networkText, rearCameraText, frontCameraText, ramText, romText, colorText, mrpPriceText,
            skuText, osText, outOfStockText, upgradePriceText;
    CardView offerCard;
    ViewPager viewPager;
    /**
     * Start as empty strings, so the cart intent and the pager adapter get "" rather than null
     * until a reply sets them.
     */
    String imageUrl = "", imageBackUrl = "", imageUpperUrl = "", imageSideUrl = "";
    LoadingDialog loadingHelper;
    ImageView firstThumb, secondThumb, thirdThumb, fourthThumb;
    WebView offerWebView;
    Button buyButton;
    ImagePagerAdapter imageAdapter;
    /**
     * Filled only by a successful loadDeviceSpec reply and read later by the buy click. Until the
     * first success they are null, so a tap at that point builds names like "null( null ROM, null
     * RAM )".
     */
    String productName, ram, rom, sku, price, backCamera, frontCamera, screenSize,
            networkSupport, os, colour, categoryASku, categoryBSku, categoryCSku,
            subCategory, phoneType, upgradePrice, upgradeText;
    /**
     * Each image is visible only while its matching categoryXSku is non-empty, so its click never
     * sends an empty SKU.
     */
    ImageView categoryAImage, categoryBImage, categoryCImage;

    /**
     * Binds the views and wires every click handler, then starts the first load. It must run after
     * loadingHelper exists, because loadDeviceSpec calls loadingHelper.show() straight away.
     */
    public void initViews() {

        modelNameText = findViewById(R.id.model_text_name);
        TextView modelSizeText = findViewById(R.id.model_size);
        mrpPriceText = findViewById(R.id.mrpPrice);
        TextView quantityStock = findViewById(R.id.qty_stock);

        colorText = findViewById(R.id.color_model);
        networkText = findViewById(R.id.network_model);
        osText = findViewById(R.id.os_model);
        rearCameraText = findViewById(R.id.rear_camera_model);
        frontCameraText = findViewById(R.id.front_camera_model);
        ramText = findViewById(R.id.ram_model);
        romText = findViewById(R.id.rom_model);
        screenSizeText = findViewById(R.id.screen_size);
        skuText = findViewById(R.id.txt_sku);

        viewPager = findViewById(R.id.viewPager);
        firstThumb = findViewById(R.id.first);
        secondThumb = findViewById(R.id.second);
        thirdThumb = findViewById(R.id.third);
        fourthThumb = findViewById(R.id.four);

        categoryAImage = findViewById(R.id.imgCategoryA);
        categoryBImage = findViewById(R.id.imgCategoryB);
        categoryCImage = findViewById(R.id.imgCategoryC);

        offerWebView = findViewById(R.id.txt_offer_details);
        buyButton = findViewById(R.id.buyBtn);
        offerCard = findViewById(R.id.cardView_offer);
        outOfStockText = findViewById(R.id.text_out_of_stock);
        upgradePriceText = findViewById(R.id.mrp_upgrade_price);

        //buy button click listener
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every extra comes from the fields of the last successful reply, so tapping buy
                // after switching category sends the newly loaded device.
                Intent intent = new Intent(ConfigurationActivity.this, cartitemActivity.class);

                // With name "X", rom "64GB" and ram "4GB" this gives "X( 64GB ROM, 4GB RAM )". The
                // same text goes under both "product_name" and "name".
                intent.putExtra("product_name", productName + "( " + rom + " ROM, " + ram + " RAM )");
                intent.putExtra("price", price);
                intent.putExtra("name", productName + "( " + rom + " ROM, " + ram + " RAM )");
                intent.putExtra("BackCamera", backCamera);
                intent.putExtra("FrontCamera", frontCamera);
                intent.putExtra("image", imageUrl);
                intent.putExtra("imageBack", imageBackUrl);
                intent.putExtra("imageUpper", imageUpperUrl);
                intent.putExtra("imageSide", imageSideUrl);
                intent.putExtra("ScreenSize", screenSize);
                intent.putExtra("NetworkSupport", networkSupport);
                intent.putExtra("OS", os);
                intent.putExtra("Colour", colour);
                intent.putExtra("RAM", ram);
                intent.putExtra("ROM", rom);
                intent.putExtra("SKU", sku);
                // Sends the server's UpgradePrice string held in the field, not the wallet-based
                // figure shown in upgradePriceText.
                intent.putExtra("headingDiscount", upgradePrice);
                intent.putExtra("discountText", upgradeText);
                intent.putExtra("stock", "1");
                // Combines the reply's type and SubCategory, for example "Refurbished [ A ]" from
                // type "Refurbished" and SubCategory "A".
                intent.putExtra("phoneCondition", phoneType + " [ " + subCategory + " ]");

                startActivity(intent);
                // Finishing here takes this screen off the back stack, so going back from the cart
                // does not return to it.
                ConfigurationActivity.this.finish();

            }
        });

        // Thumbnails one to four select pager pages 0 to 3, in the same order as the URLs passed
        // to ImagePagerAdapter.
        firstThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0, true);

            }
        });
        //second image on click
        secondThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1, true);
            }
        });
        //third image on click
        thirdThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(2, true);
            }
        });
        //fourth image on click
        fourthThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(3, true);
            }
        });


        // Reloads the whole screen for the category A SKU. The B and C handlers below do the same
        // with their own SKUs.
        categoryAImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isConnected(ConfigurationActivity.this))
                    loadDeviceSpec(ConfigurationActivity.this, categoryASku);
                else
                    NetworkUtils.showNoNetworkMessage(ConfigurationActivity.this);
            }
        });

        categoryBImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isConnected(ConfigurationActivity.this))
                    loadDeviceSpec(ConfigurationActivity.this, categoryBSku);
                else
                    NetworkUtils.showNoNetworkMessage(ConfigurationActivity.this);
            }
        });

        categoryCImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isConnected(ConfigurationActivity.this))
                    loadDeviceSpec(ConfigurationActivity.this, categoryCSku);
                else
                    NetworkUtils.showNoNetworkMessage(ConfigurationActivity.this);
            }
        });

        // The first load uses the SKU from the launching intent. Without a connection the screen
        // keeps its layout defaults and shows the no-network message.
        if (NetworkUtils.isConnected(ConfigurationActivity.this)) {
            loadDeviceSpec(ConfigurationActivity.this, getIntent().getStringExtra("SKU"));
        } else {
            NetworkUtils.showNoNetworkMessage(ConfigurationActivity.this);
        }

    }

    /*
     *
     * service call to load device specification
     * */
    void loadDeviceSpec(final Activity activity, final String requestSku) {
        loadingHelper.show();
        JSONObject jsonBody = new JSONObject();
        try {
            // put only throws for a null name or a non-finite number, so this catch is not reached
            // with a string key. A null requestSku just leaves the key out.
            jsonBody.put("SKU", requestSku);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiClient.getInstance(activity).new PostTask(AppConstants.SPEC_URL, jsonBody.toString(), new ResponseCallback<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(String response) {
                loadingHelper.dismiss();
                try {
                    JSONObject reply = new JSONObject(response);

                    // Only StatusCode "101" fills the screen. Any other code shows the server's
                    // Message and changes no field or view.
                    if (reply.getString("StatusCode").equals("101")) { // Success
                        // Nullable reply keys become "" through isNull, but a missing key such as
                        // StatusCode or SpecialOffer makes getString throw and drops to the outer
                        // catch.
                        upgradePrice = reply.isNull("UpgradePrice") ? "" : reply.getString("UpgradePrice");
                        upgradeText = reply.isNull("UpgradeText") ? "" : reply.getString("UpgradeText");

                        // Only the first element of upgradeDetails is used. An empty array throws
                        // and reaches the outer catch.
                        JSONObject device = reply.getJSONArray("upgradeDetails").getJSONObject(0);
                        price = device.isNull("price") ? "" : device.getString("price");

                        ram = device.isNull("RAM") ? "" : device.getString("RAM");
                        rom = device.isNull("ROM") ? "" : device.getString("ROM");
                        sku = device.isNull("sku") ? "" : device.getString("sku");
                        productName = device.isNull("name") ? "" : device.getString("name");
                        backCamera = device.isNull("BackCamera") ? "" : device.getString("BackCamera");
                        frontCamera = device.isNull("FrontCamera") ? "" : device.getString("FrontCamera");
                        screenSize = device.isNull("ScreenSize") ? "" : device.getString("ScreenSize");
                        networkSupport = device.isNull("NetworkSupport") ? "" : device.getString("NetworkSupport");
                        os = device.isNull("OS") ? "" : device.getString("OS");
                        colour = device.isNull("Colour") ? "" : device.getString("Colour");

                        subCategory = device.isNull("SubCategory") ? "" : device.getString("SubCategory");
                        phoneType = device.isNull("type") ? "" : device.getString("type");

                        // An empty offer hides the card. Otherwise the HTML is rendered in the
                        // WebView with JavaScript enabled and an empty base URL.
                        if (reply.getString("SpecialOffer").equalsIgnoreCase("")) {
                            offerCard.setVisibility(View.GONE);
                        } else {
                            offerCard.setVisibility(View.VISIBLE);
                            offerWebView.getSettings().setJavaScriptEnabled(true);
                            offerWebView.loadDataWithBaseURL("", reply.isNull("SpecialOffer") ? "" : reply.getString("SpecialOffer"),
                                    "text/html", "UTF-8", "");
                        }

                        // Each of skuA, skuB and skuC must be present; a missing key throws. An
                        // empty value clears the stored SKU and hides its image, so a stale SKU
                        // from an earlier device cannot be reloaded.
                        if (device.getString("skuA").equals("")) {
                            categoryASku = "";
                            categoryAImage.setVisibility(View.GONE);
                        } else {
                            categoryASku = device.getString("skuA");
                            categoryAImage.setVisibility(View.VISIBLE);
                        }

                        if (device.getString("skuB").equals("")) {
                            categoryBSku = "";
                            categoryBImage.setVisibility(View.GONE);
                        } else {
                            categoryBSku = device.getString("skuB");
                            categoryBImage.setVisibility(View.VISIBLE);
                        }

                        if (device.getString("skuC").equals("")) {
                            categoryCSku = "";
                            categoryCImage.setVisibility(View.GONE);
                        } else {
                            categoryCSku = device.getString("skuC");
                            categoryCImage.setVisibility(View.VISIBLE);
                        }

                        try {
                            // The MRP always shows the raw price string. The upgrade line is shown
                            // only when price parses as an int.
                            mrpPriceText.setText("₹ " + price);
                            int walletBalance = SessionManager.getInstance().getWalletBalance();
                            // This local int hides the upgradePrice field. For price "15000" and
                            // wallet 4000 the result is 11000: the upgrade line shows and the MRP
                            // is struck through. With wallet 20000 the result is -5000: the line
                            // is hidden and the strike is cleared.
                            int upgradePrice = Integer.parseInt(price) - walletBalance;
                            upgradePriceText.setText("Upgrade price: ₹ " + String.valueOf(upgradePrice));
                            upgradePriceText.setVisibility(upgradePrice <= 0 ? View.GONE : View.VISIBLE);
                            // Both branches set or clear the flag explicitly, because the same
                            // TextView is reused across category reloads and would otherwise keep
                            // the previous device's state.
                            if (upgradePrice <= 0) mrpPriceText.setPaintFlags(mrpPriceText.getPaintFlags()
                                    & ~Paint.STRIKE_THRU_TEXT_FLAG);
                            else mrpPriceText.setPaintFlags(mrpPriceText.getPaintFlags()
                                    | Paint.STRIKE_THRU_TEXT_FLAG);

                        } catch (Exception e) {
                            // price is not a number: no upgrade line and no strike-through from
                            // the previous device
                            upgradePriceText.setVisibility(View.GONE);
                            // Reached when price is not an int, such as "" or "12999.50", because
                            // parseInt throws NumberFormatException.
                            mrpPriceText.setPaintFlags(mrpPriceText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                        }

                        ramText.setText(ram);
                        romText.setText(rom);
                        skuText.setText(sku);

                        // Uses the same name format as the cart intent, so the heading matches
                        // what the cart receives.
                        modelNameText.setText(productName + "( " + rom + " ROM, " + ram + " RAM )");
                        rearCameraText.setText(backCamera);
                        frontCameraText.setText(frontCamera);
                        screenSizeText.setText(screenSize);
                        networkText.setText(networkSupport);
                        osText.setText(os);
                        colorText.setText(colour);

                        //buy button enable disable

                        if (device.getString("price").equals("0") || device.getString("TotalQuantity").equals("0")) {
                            buyButton.setBackgroundColor(getResources().getColor(R.color.gray));
                            buyButton.setEnabled(false);
                            buyButton.setClickable(false);

                        } else {
                            buyButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            buyButton.setEnabled(true);
                            buyButton.setClickable(true);
                        }

                        // Only zero stock shows the out-of-stock label. A price of "0" alone
                        // disables buying without the label.
                        if (device.getString("TotalQuantity").equals("0")) {
                            outOfStockText.setVisibility(View.VISIBLE);
                        } else {
                            outOfStockText.setVisibility(View.GONE);
                        }


                        // Each image block stores its URL, "" for null, and loads it into a
                        // thumbnail with the no-brand drawable as placeholder and error image. If
                        // a step throws, the catch puts that drawable into the thumbnail directly.
                        try {
                            imageUrl = device.isNull("image") ? "" : device.getString("image");
                            ImageLoader.with(ConfigurationActivity.this)
                                    .load(imageUrl)
                                    .placeholder(R.drawable.ic_no_brand)
                                    .error(R.drawable.ic_no_brand)
                                    .into(firstThumb);
                        } catch (Exception e) {
                            imageUrl = String.valueOf(getResources().getDrawable(R.drawable.ic_no_brand));
                            ImageLoader.with(ConfigurationActivity.this).fallback(R.drawable.ic_no_brand).placeholder(R.drawable.ic_no_brand).into(firstThumb);
                        }

                        try {
                            imageBackUrl = device.isNull("imageBack") ? "" : device.getString("imageBack");
                            ImageLoader.with(ConfigurationActivity.this)
                                    .load(imageBackUrl)
                                    .placeholder(R.drawable.ic_no_brand)
                                    .error(R.drawable.ic_no_brand)
                                    .into(secondThumb);
                        } catch (Exception e) {
                            imageBackUrl = String.valueOf(getResources().getDrawable(R.drawable.ic_no_brand));
                            ImageLoader.with(ConfigurationActivity.this).fallback(R.drawable.ic_no_brand).placeholder(R.drawable.ic_no_brand).into(secondThumb);

                        }


                        try {
                            imageUpperUrl = device.isNull("imageUpper") ? "" : device.getString("imageUpper");
                            ImageLoader.with(ConfigurationActivity.this)
                                    .load(imageUpperUrl)
                                    .placeholder(R.drawable.ic_no_brand)
                                    .error(R.drawable.ic_no_brand)
                                    .into(thirdThumb);
                        } catch (Exception e) {
                            imageUpperUrl = String.valueOf(getResources().getDrawable(R.drawable.ic_no_brand));
                            ImageLoader.with(ConfigurationActivity.this).fallback(R.drawable.ic_no_brand).placeholder(R.drawable.ic_no_brand).into(thirdThumb);
                        }

                        try {
                            imageSideUrl = device.isNull("imageSide") ? "" : device.getString("imageSide");
                            ImageLoader.with(ConfigurationActivity.this)
                                    .load(imageSideUrl)
                                    .placeholder(R.drawable.ic_no_brand)
                                    .error(R.drawable.ic_no_brand)
                                    .into(fourthThumb);
                        } catch (Exception e) {
                            imageSideUrl = String.valueOf(getResources().getDrawable(R.drawable.ic_no_brand));
                            ImageLoader.with(ConfigurationActivity.this).fallback(R.drawable.ic_no_brand).placeholder(R.drawable.ic_no_brand).into(fourthThumb);
                        }

                        // A new adapter is built on every successful load, so the pager always
                        // shows the current device's four URLs rather than the previous device's.
                        imageAdapter = new ImagePagerAdapter(getApplicationContext(), imageUrl, imageBackUrl, imageUpperUrl, imageSideUrl);
                        viewPager.setAdapter(imageAdapter);


                    } else {
                        DialogUtils.showFinishDialog(activity, reply.getString("Message"));
                    }
                } catch (Exception e) {
                    // Catches any parse or lookup failure above, such as a malformed body, a
                    // missing key or an empty array, and shows one generic error.
                    e.printStackTrace();
                    DialogUtils.logString("TAG ", "Exception " + e.toString());
                    DialogUtils.showFinishDialog(activity, "Server error something went wrong !");
                }
            }

            @Override
            public void onError(String errorResponse) {
                // A failed request shows the generic error, then closes the loading dialog.
                DialogUtils.showFinishDialog(activity, "Server error something went wrong !");
                loadingHelper.dismiss();
            }
        }).execute();
    }

    /**
     * The order matters. The loading dialog has to exist before initViews starts the request, and
     * viewPager is only assigned inside initViews, so the listener can only be attached after it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_configuration);
        DialogUtils.setupToolbar(ConfigurationActivity.this, "Device Specification");
        loadingHelper = new LoadingDialog(ConfigurationActivity.this);
        initViews();
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * Returning true makes the inflated main menu show in the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the go-home item is handled here, and only after the user confirms. Every other
        // item, including the toolbar's up button, goes to the superclass.
        switch (item.getItemId()) {
            // ask before going back to the home screen
            case R.id.action_goToHome:
                DialogUtils.showHomeConfirmDialog(ConfigurationActivity.this, "Are you sure you want to go home ?");
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    //view pager listener to track current image
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {

            if (position == 0) {
                firstThumb.setBackgroundResource(R.drawable.image_background_activit);
                secondThumb.setBackgroundResource(R.drawable.image_background);
                thirdThumb.setBackgroundResource(R.drawable.image_background);
            } else if (position == 1) {
                firstThumb.setBackgroundResource(R.drawable.image_background);
                secondThumb.setBackgroundResource(R.drawable.image_background_activit);
                thirdThumb.setBackgroundResource(R.drawable.image_background);
            } else if (position == 2) {
                firstThumb.setBackgroundResource(R.drawable.image_background);
                secondThumb.setBackgroundResource(R.drawable.image_background);
                thirdThumb.setBackgroundResource(R.drawable.image_background_activit);
            } else if (position == 3) {
                firstThumb.setBackgroundResource(R.drawable.image_background);
                secondThumb.setBackgroundResource(R.drawable.image_background);
                thirdThumb.setBackgroundResource(R.drawable.image_background);
                fourthThumb.setBackgroundResource(R.drawable.image_background_activit);
                return;
            } else {
                // Any position outside 0 to 3 leaves every thumbnail unchanged.
                return;
            }

            // Reached only for positions 0 to 2, where the fourth thumbnail must lose any
            // highlight it had from page 3.
            fourthThumb.setBackgroundResource(R.drawable.image_background);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    };
}
