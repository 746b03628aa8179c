/*
 * Checks the cart screen, cartitemActivity, in its two entry modes: a trade-in reached through
 * PhonePriceActivity's sell button, and a new-phone purchase built from the extras of newPhone.
 * Every test starts with the Galaxy S9 trade-in from oldPhone stored in the SessionManager
 * singleton. Results are read from the cart's views, toasts, dialogs, the session and the requests
 * the stub recorded. Coupons and IMEI submission go through the stub asynchronously, so
 * applyCoupon and the tests wait with TestScreens, and settle drains the remaining request tasks
 * after each test.
 */
package com.example.hp.yaantrabuyback.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.StubBackendRule;
import com.example.hp.yaantrabuyback.TestScreens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.session.SessionManager;
import app.util.AppConstants;
import yaantra.phoneCash.appDiagnose.R;

/** The cart: the net amount, coupons, e-gift vouchers and the IMEI that confirms the sale. */
@RunWith(RobolectricTestRunner.class)
public class CartActivityTest {
    @Rule
    public StubBackendRule stub = new StubBackendRule();

    /**
     * This is the same singleton the app reads, so values set here are what the cart sees.
     */
    private final SessionManager session = SessionManager.getInstance();

    /** The old phone as the manual flow leaves it in the session: a Galaxy S9 4GB/64GB at 9500. */
    @Before
    public void oldPhone() {
        session.setProductId("1001");
        session.setBasePrice("9500");
        session.setModelName("SM-G960F");
        session.setRam("4GB");
        session.setRom("64GB");
    }

    @After
    public void settle() {
        // Without this, request tasks that are still running could post into the next test's
        // screens.
        TestScreens.settle();
    }

    /** The cart as the price screen's sell button opens it: no new phone. */
    private cartitemActivity tradeIn() {
        // Building the cart from the intent the sell button actually started keeps the extras
        // exactly as the real flow sends them.
        Robolectric.buildActivity(PhonePriceActivity.class).setup().get().findViewById(R.id.sell_btn).performClick();
        return Robolectric.buildActivity(cartitemActivity.class, TestScreens.nextStartedActivity()).setup().get();
    }

    /** The cart as the specification's Buy opens it (extras the cart reads). */
    private static Intent newPhone() {
        return new Intent(RuntimeEnvironment.getApplication(), cartitemActivity.class)
                .putExtra("product_name", "Samsung Galaxy S10( 128 GB ROM, 8 GB RAM )").putExtra("price", "24999")
                .putExtra("image", "").putExtra("SKU", "SAM-S10-A").putExtra("stock", "1").putExtra("Colour", "Prism Black")
                .putExtra("phoneCondition", "Refurbished [ Superb ]");
    }

    private static String text(android.app.Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView only creates view holders while laying out; a width of 1000 and an
        // unbounded height lay out every row, so findViewHolderForAdapterPosition finds a holder
        // for each position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Applies the code and waits for the amount or a toast to change. */
    private void applyCoupon(cartitemActivity cart, String code) {
        ((EditText) cart.findViewById(R.id.txtApplyCoupon)).setText(code);
        // The price and toast are captured before the click so the wait ends on whichever changes;
        // String.valueOf turns a missing toast into the text null, which keeps the comparison from
        // failing.
        String price = text(cart, R.id.price);
        String toast = String.valueOf(ShadowToast.getTextOfLatestToast());
        cart.findViewById(R.id.txtCouponDetails).performClick();
        TestScreens.waitFor(() -> !price.equals(text(cart, R.id.price)) || !toast.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aTradeInIsOwedItsPriceAndOffersVouchersWorthTheirRateMore() throws Exception {
        cartitemActivity cart = tradeIn();
        RecyclerView vouchers = cart.findViewById(R.id.recyclerview_voucher);
        // The voucher list arrives from the stub, so the test waits for its three initial rows.
        TestScreens.waitFor(() -> vouchers.getAdapter() != null && vouchers.getAdapter().getItemCount() == 3);

        assertEquals(View.GONE, cart.findViewById(R.id.yaantra_device_layout).getVisibility());
        assertEquals("SM-G960F( 64GB ROM, 4GB RAM )", text(cart, R.id.model_text_name_sell));
        assertEquals("Amount you get", text(cart, R.id.txt_user_msg));
        assertEquals("₹ 9500", text(cart, R.id.price));
        assertFalse(session.isAmountPayable());
        assertEquals("ShopMart e-Gift Card", text(row(vouchers, 0), R.id.txt_title));
        // Each voucher is shown as worth more than the 9500 the customer would get in cash.
        assertEquals("₹ 10213", text(row(vouchers, 0), R.id.txt_price));
        assertEquals("View more", text(cart, R.id.view_Voucher_More));

        // View more grows the list from three to four rows; picking a row stores that voucher as
        // the payment mode and its amount in the session, and turns the link into Reset voucher.
        cart.findViewById(R.id.view_Voucher_More).performClick();
        assertEquals(4, vouchers.getAdapter().getItemCount());
        row(vouchers, 1).performClick();
        assertTrue(session.isVoucherApplied());
        assertEquals("FoodHub Voucher", session.getPaymentMode());
        assertEquals("9975", session.getGiftCardAmount());
        assertEquals("Reset voucher", text(cart, R.id.view_Voucher_More));
    }

    @Test
    public void aCouponAddsItsDiscountToWhatTheCustomerGetsAndClearsThePickedVoucher() throws Exception {
        cartitemActivity cart = tradeIn();
        RecyclerView vouchers = cart.findViewById(R.id.recyclerview_voucher);
        TestScreens.waitFor(() -> vouchers.getAdapter() != null && vouchers.getAdapter().getItemCount() == 3);
        // A voucher is picked first so the test can show that applying a coupon clears it.
        row(vouchers, 0).performClick();

        applyCoupon(cart, "FLAT500");
        JSONObject body = stub.backend.last("ApplyCoupon").json();
        assertEquals("9500", body.getString("SellPhoneAmount"));
        assertEquals("1001", body.getString("PId"));
        // FLAT500 adds its 500 to the 9500 trade-in price, giving ₹ 10000; removing the coupon
        // brings the price back to 9500.
        assertEquals("₹ 10000", text(cart, R.id.price));
        assertEquals("Coupon FLAT500 applied", text(cart, R.id.txt_applied_coupon));
        assertEquals(500, session.getCouponDiscount());
        assertFalse(session.isVoucherApplied());
        assertEquals("", session.getPaymentMode());

        cart.findViewById(R.id.btn_remove_coupon).performClick();
        assertEquals("₹ 9500", text(cart, R.id.price));
        assertEquals(0, session.getCouponDiscount());
        assertEquals("", session.getCouponCode());
    }

    @Test
    public void couponsTheTableRefusesAreToldAndNoneIsAskedForAPhoneWithoutPrice() {
        // The stub refuses the Samsung-only coupon for product 2001 and reports DIWALI200 as
        // expired; neither changes the price.
        session.setProductId("2001"); // a Xiaomi phone
        cartitemActivity cart = tradeIn();
        applyCoupon(cart, "SAMSUNG10");
        assertEquals("This coupon is only for Samsung phones", ShadowToast.getTextOfLatestToast());
        applyCoupon(cart, "DIWALI200");
        assertEquals("Coupon Code Expired", ShadowToast.getTextOfLatestToast());
        assertEquals("₹ 9500", text(cart, R.id.price));

        session.setBasePrice("N/A");
        cart = Robolectric.buildActivity(cartitemActivity.class, newPhone()).setup().get();
        // Counting requests before the click proves the N/A base price is refused on the device,
        // without a call to the backend.
        int before = stub.backend.received().size();
        ((EditText) cart.findViewById(R.id.txtApplyCoupon)).setText("FLAT500");
        cart.findViewById(R.id.txtCouponDetails).performClick();
        assertEquals("Not eligible at this selling price", ShadowToast.getTextOfLatestToast());
        assertEquals(before, stub.backend.received().size());
    }

    @Test
    public void aNewPhoneDearerThanTheTradeInIsPaidForWithoutVouchersAndACouponLowersIt() throws Exception {
        cartitemActivity cart = Robolectric.buildActivity(cartitemActivity.class, newPhone()).setup().get();

        assertEquals("Amount you pay", text(cart, R.id.txt_user_msg));
        // 24999 for the new phone minus the 9500 trade-in gives 15499 payable, shown under Amount
        // you pay, and the gift card section is hidden.
        assertEquals("₹ 15499", text(cart, R.id.price));
        assertEquals("Category : Refurbished [ Superb ]", text(cart, R.id.txt_phoneCondition));
        assertEquals(View.GONE, cart.findViewById(R.id.gift_card_layout).getVisibility());

        applyCoupon(cart, "UPGRADE1000");
        // The coupon request carries the payable amount, and UPGRADE1000 lowers it by 1000 to
        // 14499; no voucher list was requested for this purchase.
        assertEquals(15499, stub.backend.last("ApplyCoupon").json().getInt("PayableAmount"));
        assertEquals("₹ 14499", text(cart, R.id.price));
        assertNull(stub.backend.last("GetVoucherList"));

        // Tapping the new phone's image reopens its specification with the SKU from the cart's
        // extras.
        cart.findViewById(R.id.model_image_yaantra).performClick();
        Intent spec = TestScreens.nextStartedActivity();
        assertEquals(ConfigurationActivity.class.getName(), spec.getComponent().getClassName());
        assertEquals("SAM-S10-A", spec.getStringExtra("SKU"));
    }

    private Dialog imeiDialog(cartitemActivity cart) {
        cart.findViewById(R.id.continueBtn).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void anImeiWithItsCheckDigitAndConsentConfirmsTheSaleAndOpensThePickupChoice() throws Exception {
        cartitemActivity cart = tradeIn();
        Dialog dialog = imeiDialog(cart);
        EditText imei = dialog.findViewById(R.id.imei_no);
        TextView terms = dialog.findViewById(R.id.txt_terms_condition);

        imei.setText("490154203237518");
        dialog.findViewById(R.id.next_btn).performClick();
        // A valid IMEI without the consent box ticked is stopped with an error on the terms text.
        assertTrue(terms.getError().toString().startsWith("Kindly provide your consent"));

        ((CheckBox) dialog.findViewById(R.id.btn_radio_agree)).setChecked(true);
        // This number differs from the accepted one only in its last digit, the check digit, so it
        // is refused and no SubmitImei request is sent.
        imei.setText("490154203237517");
        dialog.findViewById(R.id.next_btn).performClick();
        assertEquals("490154203237517 is not a valid IMEI number !", imei.getError().toString());
        assertNull(stub.backend.last("SubmitImei"));

        // The terms text also opens AppConstants.TERMS_URL in a browser.
        terms.performClick();
        Intent browser = shadowOf(cart).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(AppConstants.TERMS_URL), browser.getData());

        // With consent and a valid IMEI, the dialog closes, the pickup screen opens, and the
        // session records the IMEI and the trade-in price as the final price.
        imei.setText("490154203237518");
        dialog.findViewById(R.id.next_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(SaleStoreFragmentActivity.class.getName(), TestScreens.nextStartedActivity().getComponent().getClassName());
        JSONObject body = stub.backend.last("SubmitImei").json();
        assertEquals("490154203237518", body.getString("IMEINO"));
        assertEquals("1001", body.getString("PId"));
        assertEquals("490154203237518", session.getImei());
        assertEquals("9500", session.getFinalPrice());
        assertFalse(session.isUpgradeOrder());
    }

    @Test
    public void anImeiAlreadyGivenForAnotherPhoneIsRefusedWithTheServersMessage() throws Exception {
        // Seeds the stub with this IMEI already registered for product 1002, while the cart sells
        // product 1001.
        stub.backend.data().put("imeis", new JSONArray().put(new JSONObject().put("IMEINO", "490154203237518").put("PId", "1002")));
        cartitemActivity cart = tradeIn();
        Dialog dialog = imeiDialog(cart);
        ((EditText) dialog.findViewById(R.id.imei_no)).setText("490154203237518");
        ((CheckBox) dialog.findViewById(R.id.btn_radio_agree)).setChecked(true);
        dialog.findViewById(R.id.next_btn).performClick();

        TestScreens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("This IMEI is already registered with another phone",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        // Idling runs anything still posted, so the null check proves that no screen was started
        // after the refusal.
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(cart).getNextStartedActivity());
        // The final price stays empty because the sale was never confirmed.
        assertEquals("", session.getFinalPrice());
    }
}
