/*
 * Runs the cart screen for trading in the current phone against a product: it shows the device
 * being sold from the shared session and the product from intent extras, then works out the signed
 * net amount as purchase price minus sell price. A negative net means the customer is paid; that
 * case reveals a voucher list whose values grow with the subtotal. Coupons are applied and removed
 * through server calls that adjust the displayed amounts and the session. Continuing collects and
 * checks an IMEI, posts it, and moves on to document upload or the store screen. The session
 * singleton and the totalAmount field carry state between these steps, so onCreate must bind views
 * and run showDeviceInfo before any coupon call.
 */
package com.example.hp.yaantrabuyback.activity;

import model.GiftCard;
import app.session.SessionManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.network.ApiClient;
import app.util.AppConstants;
import app.util.DialogUtils;
import app.util.LoadingDialog;
import app.util.NetworkUtils;

import com.example.hp.yaantrabuyback.Adapter.GiftCardAdapter;
import com.example.hp.yaantrabuyback.activity.uploadDocumentActivity.DocumentUploadActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import image.ImageLoader;
import app.callback.ResponseCallback;

import yaantra.phoneCash.appDiagnose.R;

public class cartitemActivity extends AppCompatActivity implements View.OnClickListener
{
    ImageView sellImage;
    TextView sellName;
    TextView sellPrice;

    ImageView productImage;
    TextView productName;
    TextView productMrpPrice, appliedCouponText;

    TextView purchasePriceView, couponDiscount;
    public TextView viewVoucherMore;
    TextView sellPriceView, userMessage, priceDetails, phoneCondition;
    TextView priceView, subtotalText;
    EditText couponEdit;
    RecyclerView voucherRecycler;
    CardView deviceCard;
    ScrollView scrollView;

    Button continueButton, couponDetailsButton;

    RelativeLayout couponLayout, purchasePriceLayout;
    LinearLayout withoutCouponLayout, afterCouponLayout, giftCardLayout;
    LoadingDialog loadingDialog;
    SharedPreferences prefs;
    /**
     * Signed net amount, purchase price minus sell price, as adjusted by coupons; negative means
     * the customer receives money, and the minus sign is stripped only for display.
     */
    int totalAmount;
    /**
     * Sell price as text, set by showDeviceInfo only when the sell price is positive; applyCoupon
     * sends it when nothing is payable, so it stays "0" for a zero sell price.
     */
    String priceText = "0";

    String brandName;
    String modelName;
    SessionManager cartSession;
    /**
     * Replaced by a new list on each successful voucher load; submitImei checks its size to decide
     * whether to warn about an unapplied voucher.
     */
    List<GiftCard> voucherList = new ArrayList<>();
    /**
     * True after a load with three or fewer vouchers, where the whole list was already shown and
     * the "view more" label has no further use.
     */
    boolean showAllVouchers = false;

    ImageView removeCouponButton;

    /**
     * Forwards this screen's SKU and stock extras unchanged so the configuration screen opens on
     * the same product.
     */
    public void openConfiguration()
    {
        Intent i = new Intent(this, ConfigurationActivity.class);
        i.putExtra("SKU", getIntent().getStringExtra("SKU"));
        i.putExtra("stock", getIntent().getStringExtra("stock"));
        startActivity(i);
    }

    /**
     * Looks up every view and wires the listeners; it must run before any other method here,
     * because they all use these fields.
     */
    public void bindViews()
    {
        productImage = findViewById(R.id.model_image_yaantra);
        sellName = findViewById(R.id.model_text_name_sell);
        sellPrice = findViewById(R.id.mrpPrice_sell);
        sellImage = findViewById(R.id.model_image_sell);
        productName = findViewById(R.id.model_text_name_yaantra);
        productMrpPrice = findViewById(R.id.mrpPrice_yaantra);
        sellPriceView = findViewById(R.id.SellPrice);
        purchasePriceView = findViewById(R.id.purchasePrice);

        subtotalText = findViewById(R.id.subtotal);
        priceView = findViewById(R.id.price);

        continueButton = findViewById(R.id.continueBtn);
        removeCouponButton = findViewById(R.id.btn_remove_coupon);
        couponEdit = findViewById(R.id.txtApplyCoupon);
        couponLayout = findViewById(R.id.layout_coupon_code);
        couponDiscount = findViewById(R.id.txt_coupon_code_discount);
        phoneCondition = findViewById(R.id.txt_phoneCondition);
        continueButton.setOnClickListener(this);
        productImage.setOnClickListener(this);

        userMessage = findViewById(R.id.txt_user_msg);
        priceDetails = findViewById(R.id.view_price_details);
        deviceCard = findViewById(R.id.yaantra_device_layout);
        purchasePriceLayout = findViewById(R.id.relativePurchasePrice);
        withoutCouponLayout = findViewById(R.id.layout_without_coupon_applied);
        afterCouponLayout = findViewById(R.id.layout_after_coupon_applied);
        appliedCouponText = findViewById(R.id.txt_applied_coupon);
        giftCardLayout = findViewById(R.id.gift_card_layout);
        voucherRecycler = findViewById(R.id.recyclerview_voucher);
        viewVoucherMore = findViewById(R.id.view_Voucher_More);

        viewVoucherMore.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The adapter is swapped to the full, unfiltered voucherList before the label is
                // checked, so a tap always expands the list.
                GiftCardAdapter giftCardAdapter = new GiftCardAdapter(cartitemActivity.this, voucherList, viewVoucherMore);
                voucherRecycler.setLayoutManager(new LinearLayoutManager(cartitemActivity.this));
                voucherRecycler.setAdapter(giftCardAdapter);
                // A label containing the reset text means a voucher was picked; the tap clears
                // that choice in the session and turns the label back into the underlined prompt,
                // or blanks it when everything was already shown.
                if (viewVoucherMore.getText().toString().contains(getResources().getString(R.string.reset_VOUCHER)))
                {
                    cartSession.setVoucherSelected(false);
                    SpannableString underlined = new SpannableString(getResources().getString(R.string.underLine));
                    underlined.setSpan(new UnderlineSpan(), 0, underlined.length(), 0);
                    viewVoucherMore.setText(underlined);
                    if (showAllVouchers)
                    {
                        viewVoucherMore.setText("");
                    }
                }
            }
        });

        scrollView = findViewById(R.id.isScroll);
        priceDetails.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Scrolling is posted to the view's queue so it runs after pending layout, when
                // fullScroll can reach the real bottom.
                scrollView.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });

            }
        });
        // Undoes an applied coupon: it restores the sell price display, adds the discount back to
        // totalAmount, clears the coupon from the session and reloads vouchers against the
        // restored amount.
        removeCouponButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    int cartPrice = cartSession.getSellPrice();
                    int discount = cartSession.getCouponDiscount();
                    int price = cartPrice + discount;
                    // price adds the discount and finalPrice takes it off again, so the label
                    // shows the plain sell price; with sell 5000 and discount 200 it shows 5000,
                    // undoing the 5200 that applyCoupon showed.
                    int finalPrice = price - discount;

                    sellPrice.setText(Html.fromHtml("Price : " + DialogUtils.formatColoredText("#4091e0", " \u20B9" + finalPrice
                    )));
                } catch (Exception e)
                {
                }
                try
                {
                    // Reverses applyCoupon's subtraction: a customer receiving 3200 after a 200
                    // coupon has totalAmount -3200, which becomes -3000 and is displayed as 3000.
                    totalAmount = totalAmount + cartSession.getCouponDiscount();
                    String amount = String.valueOf(totalAmount).replaceAll("-", "");

                    priceView.setText("₹ " + amount);
                    // Setting the subtotal fires the text watcher, which may itself reload
                    // vouchers when nothing is payable.
                    subtotalText.setText("₹ " + amount);
                    afterCouponLayout.setVisibility(View.GONE);
                    withoutCouponLayout.setVisibility(View.VISIBLE);
                    cartSession.setCouponDiscount(0);
                    cartSession.setCouponCode("");
                    couponLayout.setVisibility(View.GONE);
                    couponDiscount.setText("N/A");
                    // Vouchers are priced from the subtotal text, so they are fetched again now
                    // that it holds the amount without the coupon.
                    loadVouchers(cartitemActivity.this);
                } catch (Exception e)
                {
                    DialogUtils.showToastSafely(cartitemActivity.this, "Something went wrong");
                }
            }
        });
        // Each time the subtotal text changes, the gift card section follows the payable flag,
        // because voucher amounts are derived from that text.
        subtotalText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Vouchers apply only when the customer is paid; when an amount is payable, both
                // the section and its "view more" label are hidden.
                if (!cartSession.isAmountPayable())
                {
                    giftCardLayout.setVisibility(View.VISIBLE);
                    if (NetworkUtils.isConnected(cartitemActivity.this))
                    {
                        loadVouchers(cartitemActivity.this);
                    }
                } else
                {
                    viewVoucherMore.setVisibility(View.GONE);
                    giftCardLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Posts the coupon to the server and on success subtracts the returned discount from the
     * totalAmount argument, stores the new value in the field, and clears any chosen voucher. The
     * totalAmount parameter shadows the field, so callers pass the field's current value.
     */
    void applyCoupon(final Activity activity, final String couponCode, int totalAmount, String voucherPayableAmount)
    {
        loadingDialog.show();
        JSONObject body = new JSONObject();
        try
        {
            // When the customer is paid, payable and sell-phone amounts are both the unsigned sell
            // price and the total is "0"; otherwise the net amount, the session's voucher payable
            // amount and the sell price are sent.
            if (!(cartSession.isAmountPayable()))
            {
                body.put("PayableAmount", priceText.replaceAll("-", ""));
                body.put("TotalAmount", "0");
                body.put("SellPhoneAmount", priceText.replaceAll("-", ""));
            } else
            {
                body.put("PayableAmount", totalAmount);
                body.put("TotalAmount", voucherPayableAmount);
                body.put("SellPhoneAmount", cartSession.getSellPrice());
            }
            body.put("CoupanCode", couponCode);
            body.put("PId", cartSession.getProductId());
            // The order number is sent only when an existing order is being updated, and it is
            // trimmed first.
            if (cartSession.isOrderUpdate())
            {
                body.put("OrderNumber", cartSession.getOrderNumber().trim());
            }
            // Any failure while filling the body is swallowed, so the request still goes out with
            // whatever fields were added before it.
            body.put("CustomerId", prefs.getString("CustomerID", ""));
            body.put("AppVersion", "Android 2.3");
        } catch (Exception ignored)
        {
        }
        ApiClient.getInstance(activity)
                .new PostTask(AppConstants.APPLY_COUPON_URL, body.toString(), new ResponseCallback<String>()
        {
            @Override
            public void onSuccess(String response)
            {
                loadingDialog.dismiss();
                try
                {
                    JSONObject reply = new JSONObject(response);
                    // Status "101" alone counts as success; any other status shows the server's
                    // Message as a toast.
                    if (reply.getString("StatusCode").equalsIgnoreCase("101"))
                    {
                        cartSession.setCouponDiscount(Integer.parseInt(reply.getString("DiscountAmount")));
                        try
                        {
                            // The price label shows sell price plus discount, so a 5000 sale with
                            // a 200 coupon shows 5200.
                            int cartPrice = cartSession.getSellPrice();
                            int discount = cartSession.getCouponDiscount();
                            int price = cartPrice + discount;
                            sellPrice.setText(Html.fromHtml("Price : " + DialogUtils.formatColoredText("#4091e0", " \u20B9" + price
                            )));
                        } catch (Exception e)
                        {
                        }

                        // Subtracting the discount works for both signs: payable 2000 becomes 1800
                        // to pay, while -3000 (customer paid) becomes -3200, displayed as 3200.
                        int price = totalAmount - cartSession.getCouponDiscount();
                        cartSession.setCouponCode(couponCode);
                        cartitemActivity.this.totalAmount = price;
                        String amount = String.valueOf(price).replaceAll("-", "");
                        priceView.setText("₹ " + amount);
                        subtotalText.setText("₹ " + amount);
                        couponEdit.setText("");
                        appliedCouponText.setText("Coupon " + couponCode + " applied");
                        withoutCouponLayout.setVisibility(View.GONE);
                        afterCouponLayout.setVisibility(View.VISIBLE);
                        removeCouponButton.setImageResource(R.drawable.ic_close_black_24dp);
                        couponLayout.setVisibility(View.VISIBLE);
                        couponDiscount.setText(reply.getString("DiscountAmount"));
                        // Every voucher field is cleared, so a coupon and a voucher are never both
                        // held in the session after this point.
                        cartSession.setVoucherRate(0);
                        cartSession.setVoucherId("");
                        cartSession.setVoucherName("");
                        cartSession.setVoucherPrice("");
                        cartSession.setVoucherImage("");
                        cartSession.setVoucherDescription("");
                        cartSession.setVoucherDesc2("");
                        cartSession.setVoucherSelected(false);
                        cartSession.setVoucherTermsUrl("");
                        // Without braces this condition covers only the next line, so the label is
                        // blanked only for order updates.
                        if (cartSession.isOrderUpdate())
                        viewVoucherMore.setText("");
                    } else
                    {
                        DialogUtils.showToastSafely(activity, reply.getString("Message"));
                    }
                } catch (Exception e)
                {
                    // Any parse failure here, including a missing DiscountAmount or a non-integer
                    // discount, is reported as an expired coupon.
                    DialogUtils.showToastSafely(activity, "Expired Coupon Code");
                    e.printStackTrace();
                }
            }

            // A network error only closes the loading dialog; the displayed amounts and the
            // session are left unchanged.
            @Override
            public void onError(String error)
            {
                loadingDialog.dismiss();

            }
        }).execute();
    }

    /**
     * Clears any voucher choice, fetches the voucher list, prices each voucher from the current
     * subtotal text and shows at most three until the user expands the list.
     */
    void loadVouchers(final Activity activity)
    {
        cartSession.setVoucherRate(0);
        cartSession.setVoucherId("");
        cartSession.setVoucherName("");
        cartSession.setVoucherPrice("");
        cartSession.setVoucherImage("");
        cartSession.setVoucherDescription("");
        cartSession.setVoucherDesc2("");
        cartSession.setVoucherTermsUrl("");
        cartSession.setVoucherSelected(false);
        // As in applyCoupon, only the next line is conditional.
        if (cartSession.isOrderUpdate())
        viewVoucherMore.setText("");
        loadingDialog.show();
        JSONObject body = new JSONObject();
        try
        {
            body.put("AppVersion", "Android 2.3");
        } catch (Exception ignored)
        {
        }
        ApiClient.getInstance(activity)
                .new PostTask(AppConstants.VOUCHER_LIST_URL, body.toString(), new ResponseCallback<String>()
        {
            @Override
            public void onSuccess(String response)
            {
                loadingDialog.dismiss();
                // The old list is dropped before parsing, so the entries from the previous load
                // never mix with the new ones.
                voucherList = new ArrayList<>();
                try
                {
                    // The response must be a bare JSON array; anything else throws and is handled
                    // by the catch below.
                    JSONArray voucherArray = new JSONArray(response);
                    for (int i = 0; i < voucherArray.length(); i++)
                    {
                        JSONObject voucherJson = voucherArray.getJSONObject(i);
                        GiftCard giftCard = new GiftCard();
                        giftCard.setId(voucherJson.getString("Id"));
                        giftCard.setPaymentMode(voucherJson.getString("PaymentMode"));
                        giftCard.setIcon(voucherJson.getString("Icon"));
                        giftCard.setDesc1(voucherJson.getString("Desc1"));
                        giftCard.setDesc2(voucherJson.getString("Desc2"));
                        giftCard.setTermsAndConditions(voucherJson.getString("TandC"));
                        // Rate is read through get and toString, so it parses whether the server
                        // sends a number or a numeric string.
                        float rate = Float.parseFloat(voucherJson.get("Rate").toString());
                        giftCard.setRate(rate);

                        // voucher value is the subtotal plus its rate in percent
                        double phonePrice = Double.parseDouble(subtotalText.getText().toString().replaceAll("₹ ", ""));
                        // The subtotal text is parsed after removing the rupee prefix and relies
                        // on the minus sign having already been stripped; with subtotal 3000 and
                        // rate 5 this gives 150, then 3150 below.
                        double exactVoucher = (rate / 100) * phonePrice;
                        DialogUtils.logString("TAG ", "calculate % amt " + exactVoucher);
                        exactVoucher = (phonePrice + exactVoucher);

                        // The voucher amount is rounded to the nearest whole rupee and stored as
                        // text, e.g. 3150.4 becomes "3150".
                        giftCard.setAmount(Math.round(exactVoucher) + "");

                        // for an order update only the voucher with the stored id is listed
                        if (cartSession.isOrderUpdate())
                        {
                            if (voucherJson.getString("Id").equals(cartSession.getOrderVoucherId()))
                            {
                                voucherList.add(giftCard);
                            }
                        } else
                        {
                            voucherList.add(giftCard);
                        }
                    }

                    DialogUtils.logString("TAG1 ", " voucherList size main  : " + voucherList.size());
                    // With more than three vouchers only the first three are bound, i at 0, 1 and
                    // 2, and the label is left in place so the user can expand the list through
                    // viewVoucherMore.
                    if (voucherList.size() > 3)

                    {
                        ArrayList<GiftCard> tempVoucherList = new ArrayList<>();
                        try
                        {
                            for (int i = 0; i <= 2; i++)
                            {
                                tempVoucherList.add(voucherList.get(i));
                            }
                        } catch (Exception ignored)
                        {
                            tempVoucherList.addAll(voucherList);
                        }
                        showAllVouchers = false;
                        GiftCardAdapter giftCardAdapter = new GiftCardAdapter(cartitemActivity.this, tempVoucherList, viewVoucherMore);
                        voucherRecycler.setLayoutManager(new LinearLayoutManager(cartitemActivity.this));
                        voucherRecycler.setAdapter(giftCardAdapter);
                        DialogUtils.logString("TAG1 ", " voucherList size  : " + tempVoucherList.size());
                    } else
                    {
                        // Three or fewer vouchers are all shown at once, so the "view more" label
                        // is blanked.
                        viewVoucherMore.setText("");
                        showAllVouchers = true;
                        GiftCardAdapter giftCardAdapter = new GiftCardAdapter(cartitemActivity.this, voucherList, viewVoucherMore);
                        voucherRecycler.setLayoutManager(new LinearLayoutManager(cartitemActivity.this));
                        voucherRecycler.setAdapter(giftCardAdapter);
                    }
                } catch (Exception e)
                {
                    // On a parse failure the recycler keeps its earlier adapter, while voucherList
                    // holds whatever entries were added before the error.
                    DialogUtils.logString("TAG ", "Exception rate " + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error)
            {
                loadingDialog.dismiss();

            }
        }).execute();

    }

    /**
     * Fills the sold-device card from the session, computes the signed net amount against the
     * purchase price extra, and resets per-cart session values. The whole body is in one try, so
     * an early failure skips every later step.
     */
    public void showDeviceInfo()
    {

        try
        {
            DialogUtils.logString("TAG ", " ROM " + cartSession.getRom());
            DialogUtils.logString("TAG ", " RAM " + cartSession.getRam());
            // A model name already containing "GB" in any case is shown as is; any other name gets
            // the session's ROM and RAM appended in brackets.
            if (cartSession.getModelName() != null && cartSession.getModelName().toUpperCase().contains("GB"))
            {
                sellName.setText(cartSession.getModelName());
            } else
            {
                sellName.setText(cartSession.getModelName() + "( " + cartSession.getRom() + " ROM, " + cartSession.getRam() + " RAM )");
            }
            if (cartSession.getSellPrice() > 0)
            {
                priceText = String.valueOf(cartSession.getSellPrice());
                sellPrice.setText(Html.fromHtml("Price : " + DialogUtils.formatColoredText("#4091e0", " \u20B9" + cartSession.getSellPrice()
                )));
            }

            // An empty image path shows the built-in phone drawable; any other path is loaded with
            // the same drawable as placeholder and error image.
            if (cartSession.getModelImage().equalsIgnoreCase(""))
            {
                sellImage.setImageResource(R.drawable.ssmartphone);
            } else if (!cartSession.getModelImage().isEmpty() || cartSession.getModelImage() != null)
            {
                DialogUtils.logString("TAG", "ImagePath " + cartSession.getModelImage());
                ImageLoader.with(this)
                        .load(cartSession.getModelImage())
                        .placeholder(R.drawable.ssmartphone)
                        .error(R.drawable.ssmartphone)
                        .into(sellImage);
            }

            int price = cartSession.getSellPrice();
            final String finalPrice = price + "";
            this.cartSession.setSellPriceText(finalPrice + "");

            // Parses the "price" extra; if it is missing or not an integer, the catch below runs
            // and totalAmount and the later session values are never set. Example: price 10000 and
            // sell 13000 give -3000.
            int netAmount = Integer.parseInt(getIntent().getStringExtra("price")) - price;
            sellPriceView.setText("₹ " + cartSession.getSellPrice());
            purchasePriceView.setText("₹ " + getIntent().getStringExtra("price"));
            // A negative net means the customer is paid: "Amount you get" is shown and the text
            // keeps the absolute value, so -3000 displays as "₹ 3000".
            if (netAmount < 0)
            {
                userMessage.setText("Amount you get");
                // The watcher runs during this setText, so the payable flag is set first.
                cartSession.setAmountPayable(false);
                subtotalText.setText("₹ " + netAmount);
                // The minus sign is stripped in a second setText, so the watcher fires twice and
                // sees the signed text first.
                subtotalText.setText(subtotalText.getText().toString().replaceAll("-", "").trim());
                priceView.setText("₹ " + netAmount);
                priceView.setText(priceView.getText().toString().replaceAll("-", ""));
            } else
            {
                userMessage.setText("Amount you pay");
                cartSession.setAmountPayable(true);
                subtotalText.setText("₹ " + netAmount);
                priceView.setText("₹ " + netAmount);
            }

            // The field keeps the sign, so coupon arithmetic can tell paid from payable.
            totalAmount = netAmount;
            cartSession.setAdditionalAmount("0");
            // The purchase price is stored as the bare number from the view, without the rupee
            // prefix.
            cartSession.setPurchasePrice(purchasePriceView.getText().toString().replace("₹ ", "").trim());
            cartSession.setSku(getIntent().getStringExtra("SKU"));
            cartSession.setColour(getIntent().getStringExtra("Colour"));
            cartSession.setQuantity(1);
            cartSession.setExtraCharge(0);
            // These two calls write back the values already in the session, keeping any coupon
            // carried over from an earlier screen.
            cartSession.setCouponDiscount(cartSession.getCouponDiscount());
            cartSession.setCouponCode(cartSession.getCouponCode());
        } catch (Exception e)
        {
            // Failures are only logged, leaving whatever views were filled before the exception.
            DialogUtils.logString("TAG", "Exception " + e.toString());
        }
    }

    /**
     * Fills the product card from intent extras, skipping any that are missing, and stores the
     * condition label in the session.
     */
    public void showProductInfo()
    {
        try
        {
            if (getIntent().getStringExtra("price") != null)
            {
                productMrpPrice.setText(Html.fromHtml("Price : " + DialogUtils.formatColoredText("#4091e0", " \u20B9" + getIntent().getStringExtra("price")
                )));
            }
            if (getIntent().getStringExtra("product_name") != null)
            {
                productName.setText(getIntent().getStringExtra("product_name"));
            }
            // Image loading has its own catch, so a bad URL does not stop the condition label
            // below from being set.
            if (getIntent().getStringExtra("image") != null)
            {
                try
                {
                    ImageLoader.with(this)
                            .load(getIntent().getStringExtra("image"))
                            .placeholder(R.drawable.ic_no_brand)
                            .error(R.drawable.ic_no_brand)
                            .into(productImage);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            phoneCondition.setText("Category : " + getIntent().getStringExtra("phoneCondition"));
            // The stored condition includes the "Category : " prefix, because it is read back from
            // the label.
            cartSession.setPhoneCondition(phoneCondition.getText().toString().trim());
        } catch (Exception e)
        {
        }
    }

    /**
     * Builds the IMEI entry dialog, prefills the IMEI where it can, and on proceed validates the
     * entry and calls submitImei.
     */
    void showImeiDialog(final Activity activity)
    {
        final Dialog imeiInfoDialog = new Dialog(activity);
        int sdkInt = Build.VERSION.SDK_INT;
        // Above API level 23 the dialog cannot be dismissed by back or an outside tap; at 23 or
        // below a different, cancelable layout with a title is used.
        if (sdkInt > 23)
        {
            imeiInfoDialog.setContentView(R.layout.imei_dialog);
            imeiInfoDialog.setCancelable(false);
            imeiInfoDialog.show();
            DialogUtils.logString("TAG ", "if hello sdk " + sdkInt);
            DialogUtils.logString("TAG ", "if Current sdk 21");
        } else
        {
            imeiInfoDialog.setContentView(R.layout.below_or_equal_six_dailog_layout);
            imeiInfoDialog.setCancelable(true);
            imeiInfoDialog.setTitle("BEST PRACTICE");
            imeiInfoDialog.show();
            DialogUtils.logString("TAG ", "else hello sdk " + sdkInt);
            DialogUtils.logString("TAG ", "else Current sdk 21");
        }

        final EditText imeiNo = imeiInfoDialog.findViewById(R.id.imei_no);
        final TextView terms = imeiInfoDialog.findViewById(R.id.txt_terms_condition);
        SpannableString content = new SpannableString("Terms & Condition");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        terms.setText(content);
        ImageView cancel = imeiInfoDialog.findViewById(R.id.btn_cancel);
        final CheckBox checkBox = imeiInfoDialog.findViewById(R.id.btn_radio_agree);
        final LinearLayout imeiLayout = imeiInfoDialog.findViewById(R.id.IMEI_layout);
        // The entry field is visible above API 28 or when auto mode is off; otherwise it is hidden
        // and filled from the device ID returned by DialogUtils.
        if (sdkInt > 28 || !cartSession.isAutoMode())
        {
            imeiLayout.setVisibility(View.VISIBLE);
        } else
        {
            imeiLayout.setVisibility(View.GONE);
            imeiNo.setText("" + DialogUtils.getPhoneDeviceId(this).trim()
            );
        }

        // A stored IMEI source overrides the branch above: the field is hidden and filled with the
        // session's IMEI.
        if (!cartSession.getImeiSource().equalsIgnoreCase(""))
        {
            imeiLayout.setVisibility(View.GONE);
            imeiNo.setText("" + cartSession.getImei()
            );
        }

        final Button proceedBtn = imeiInfoDialog.findViewById(R.id.next_btn);
        proceedBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Checks run in order: at least 15 characters, not 15 or 16 zeros, consent ticked,
                // then the check digit; each failure reveals the field again so the user can
                // correct it.
                if (imeiNo.getText().toString().length() < 15)
                {
                    imeiNo.setError("Please Enter 15 Digit IMEI Number");
                    imeiLayout.setVisibility(View.VISIBLE);
                } else if (imeiNo.getText().toString().trim().equals("000000000000000") || imeiNo.getText().toString().trim().equals("0000000000000000"))
                {
                    imeiNo.setError("Please Enter 15 Digit Valid IMEI Number");
                    imeiLayout.setVisibility(View.VISIBLE);
                } else if (!checkBox.isChecked())
                {
                    terms.requestFocus();
                    terms.setError("Kindly provide your consent that you agree with Brightly terms and condition.");
                } else
                {
                    terms.setError(null);
                    // the 15th digit must match the check digit of the first 14
                    int imeiCheckSum = DialogUtils.computeImeiCheckDigit(imeiNo.getText().toString().substring(0, 14));
                    // Everything after the fourteenth character is parsed as the digit to compare.
                    int enteredNumber = Integer.parseInt(imeiNo.getText().toString().substring(14));
                    if (imeiCheckSum == enteredNumber)
                    {
                        imeiInfoDialog.dismiss();
                        // The dialog closes before the network check, so with no connection the
                        // user must tap continue to reopen it.
                        if (!NetworkUtils.isConnected(activity))
                        {
                            NetworkUtils.showNoNetworkMessage(activity);
                        } else
                        {
                            DialogUtils.logFacebookEvent(activity, "ImeiSubmitBtn");
                            // The amount sent onward is the unsigned figure from the price view,
                            // not the signed totalAmount.
                            String amount = priceView.getText().toString().replaceAll("₹ ", "");
                            submitImei(activity, imeiNo.getText().toString(), cartSession.getProductId(), amount);
                        }
                    } else
                    {
                        terms.setError(null);
                        imeiLayout.setVisibility(View.VISIBLE);
                        imeiNo.setError(imeiNo.getText().toString() + " is not a valid IMEI number !");
                    }
                }
            }
        });
        terms.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DialogUtils.openUrl(activity, AppConstants.TERMS_URL);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                imeiInfoDialog.dismiss();
            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    terms.setError(null);
                }
            }
        });
    }

    /**
     * Posts the IMEI with memory sizes and the device's brand and model; on success it saves the
     * IMEI, amount and product in the session and chooses the next screen.
     */
    void submitImei(final Activity activity, final String imei, String productId, final String amount)
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put("PId", productId);
            json.put("IMEINO", imei);
            // In auto mode RAM and ROM are measured on this device; otherwise the values stored in
            // the session are sent.
            if (cartSession.isAutoMode())
            {

                json.put("RAM", DialogUtils.getTotalRam());
                json.put("ROM", DialogUtils.getTotalRom(activity));

            } else
            {
                String ram = cartSession.getRam();
                String rom = cartSession.getRom();
                json.put("RAM", ram);
                json.put("ROM", rom);
            }
            json.put("AppVersion", "Android 2.3");
            json.put("BrandName", brandName);
            json.put("ModelName", modelName);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        loadingDialog.show();
        ApiClient.getInstance(activity).new PostTask(AppConstants.SUBMIT_IMEI_URL, json.toString(), new ResponseCallback<String>()
        {
            @Override
            public void onSuccess(String response)
            {
                loadingDialog.dismiss();
                try
                {
                    JSONObject reply = new JSONObject(response);
                    // Only status "1" continues; any other status shows the server message and
                    // stops here, leaving the session unchanged.
                    if (reply.getString("StatusCode").equalsIgnoreCase("1"))
                    {
                        cartSession.setFinalAmount(amount);
                        cartSession.setImei(imei);
                        // The upgrade flag is false only for the "comeFromWithoutUpgrade" marker,
                        // which is passed in the product_name extra.
                        if (getIntent().getStringExtra("product_name").equalsIgnoreCase("comeFromWithoutUpgrade"))
                        {
                            cartSession.setUpgrade(false);
                        } else
                        {
                            cartSession.setUpgrade(true);
                        }
                    } else
                    {
                        DialogUtils.showLogoDialog(activity, reply.getString("Message"));
                        return;
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                    return;
                }

                try
                {
                        // A missing image extra is stored as an empty string rather than left at
                        // its previous value.
                        if (getIntent().getStringExtra("image") != null)
                        {
                            cartSession.setProductImage(getIntent().getStringExtra("image"));
                        } else
                        {
                            cartSession.setProductImage("");
                        }
                        cartSession.setProductName(
                                getIntent().getStringExtra("product_name"));
                } catch (Exception e)
                {
                }

                Intent intent;
                // Order updates go to document upload; new orders go to the store screen.
                if (cartSession.isOrderUpdate())
                {

                        // For order updates voucherList holds only the order's stored voucher, so
                        // a non-empty list means that voucher was offered and the user is asked
                        // before continuing without it.
                        if (voucherList.size() != 0)
                        {
                            if (!cartSession.isVoucherApplied())
                            {
                                String message = "Note - Customer apply the e-Gift/  Voucher while place the, this order.\n" +
                                        "\n" +
                                        "Are you sure that you want to proceed without apply the e-Gift/Voucher ?";
                                DialogUtils.showNavigateDialog(cartitemActivity.this, message, DocumentUploadActivity.class);
                            } else
                            {
                                intent = new Intent(cartitemActivity.this, DocumentUploadActivity.class);
                                startActivity(intent);
                            }
                        } else
                        {
                            intent = new Intent(cartitemActivity.this, DocumentUploadActivity.class);
                            startActivity(intent);
                        }


                } else
                {
                    intent = new Intent(cartitemActivity.this, SaleStoreFragmentActivity.class);
                    startActivity(intent);
                }


            }

            @Override
            public void onError(String error)
            {
                loadingDialog.dismiss();
            }
        }).execute();
    }

    /**
     * Clears coupon and voucher state on leaving, so returning to a cart does not carry an old
     * discount.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        cartSession.setVoucherSelected(false);
        cartSession.setCouponDiscount(0);
        cartSession.setCouponCode("");
        cartSession.setCouponApplied(false);
        finish();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.continueBtn:
                // An order update already has a stored IMEI, so it is resubmitted without showing
                // the dialog.
                if(cartSession.isOrderUpdate())
                {
                    if (!NetworkUtils.isConnected(cartitemActivity.this))
                    {
                        NetworkUtils.showNoNetworkMessage(this);
                    } else
                    {
                        final String amount = priceView.getText().toString().replaceAll("₹ ", "");
                        submitImei(this, cartSession.getImei(), cartSession.getProductId(), amount);
                    }

                } else
                {
                    showImeiDialog(cartitemActivity.this);
                }
                break;
            case R.id.model_image_yaantra:
                // Tapping the product image opens its configuration with the same SKU and stock.
                openConfiguration();
                break;
            default:
        }
    }

    /**
     * Order matters: views are bound before use, showDeviceInfo sets totalAmount before any coupon
     * call, and stored order coupons are applied last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart_tem_layout);
        DialogUtils.setupToolbar(this, "Your Device");
        loadingDialog = new LoadingDialog(this);
        cartSession = SessionManager.getInstance();
        bindViews();
        brandName = Build.MANUFACTURER.toUpperCase();
        modelName = Build.MODEL.toUpperCase();
        // These preferences supply the CustomerID sent with coupon requests.
        prefs = getSharedPreferences("YaantraBuyBackV2yaantra.phoneCash.appDiagnose", MODE_PRIVATE);
        // The product_name extra must be present here; the marker value hides both the device card
        // and the purchase price row.
        if (getIntent().getStringExtra("product_name").equalsIgnoreCase("comeFromWithoutUpgrade"))
        {
            deviceCard.setVisibility(View.GONE);
            purchasePriceLayout.setVisibility(View.GONE);
        }

        showProductInfo();
        showDeviceInfo();

        // Apply coupon
        couponDetailsButton = findViewById(R.id.txtCouponDetails);
        couponDetailsButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (couponEdit.getText().toString().equalsIgnoreCase(""))
                {
                    DialogUtils.showToastSafely(cartitemActivity.this, "Enter coupon code.");
                } else
                {
                    // A zero sell price blocks coupons; otherwise the current totalAmount and the
                    // session's voucher payable amount are sent.
                    if (cartSession.getSellPrice() == 0)
                        DialogUtils.showToastSafely(cartitemActivity.this, "Not eligible at this selling price");
                    else
                        applyCoupon(cartitemActivity.this, couponEdit.getText().toString(),
                                totalAmount, cartSession.getVoucherPayableAmount());
                }
            }
        });
        // When an existing order had a coupon, it is put in the field and applied again
        // automatically against the freshly computed amount.
        if (cartSession.isOrderUpdate())
            if (!(cartSession.getOrderCouponCode().isEmpty()))
            {
                couponEdit.setText(cartSession.getOrderCouponCode().trim());
                applyCoupon(this, couponEdit.getText().toString().trim(), totalAmount, cartSession.getVoucherPayableAmount());
            }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The home item asks for confirmation first; other items go to the default handling.
        if (item.getItemId() == R.id.action_goToHome)
        {
            DialogUtils.showHomeConfirmDialog(this, "Are you sure you want to go home ?");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
