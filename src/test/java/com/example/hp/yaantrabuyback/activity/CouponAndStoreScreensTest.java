/*
 * Tests the coupon list, opened with a TYPE extra, and the store offer flow that runs from
 * OfferDetailsActivity to ShowStoreCodeActivity. Each screen is built from an intent shaped like
 * the one its callers send. The test then waits for the stub backend's reply and checks the
 * request body that the backend recorded under its method name through stub.backend.last. It then
 * follows the result or intent the screen produces. The test also reads stub.backend.data()
 * directly, to show that a generated store code was saved where the next screen's code comes from.
 */
package com.example.hp.yaantrabuyback.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.MainActivity;
import com.example.hp.yaantrabuyback.StubBackendRule;
import com.example.hp.yaantrabuyback.TestScreens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.session.SessionManager;
import yaantra.phoneCash.appDiagnose.R;

/** The coupons of a type, and a store's offer with the store code it registers. */
@RunWith(RobolectricTestRunner.class)
public class CouponAndStoreScreensTest {
    /**
     * Provides stub.backend, which records each request by method name and holds the data these
     * tests read and compare against.
     */
    @Rule
    public StubBackendRule stub = new StubBackendRule();

    /**
     * JUnit runs this after every test, whether it passes or fails.
     */
    @After
    public void settle() {
        TestScreens.settle();
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the id is
     * absent under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Passes the coupon type as the TYPE extra; setup() takes the screen through create, start and
     * resume.
     */
    private static CouponDetailsActivity coupons(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponDetailsActivity.class).putExtra("TYPE", type);
        return Robolectric.buildActivity(CouponDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void theCouponsOfATypeAreListedAndApplyReturnsTheChosenOne() throws Exception {
        CouponDetailsActivity screen = coupons("SELL");
        RecyclerView list = screen.findViewById(R.id.list_item);
        // The adapter is set only once the backend has answered, so the test waits for it. The
        // stub holds two SELL coupons, and the request must carry CouponType "SELL".
        TestScreens.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("SELL", stub.backend.last("GetCoupons").json().getString("CouponType"));

        // An exact width with an unspecified height lets every row lay out, so that position 1 has
        // a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("SAMSUNG10", text(second, R.id.txtApplyCoupon));
        // Apply sets RESULT_OK with COUPON_CODE and Offer extras for the chosen row, then finishes
        // the screen.
        second.findViewById(R.id.btn_applyCpupon).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("SAMSUNG10", shadowOf(screen).getResultIntent().getStringExtra("COUPON_CODE"));
        assertEquals("10% extra, up to 1000, on a Samsung phone", shadowOf(screen).getResultIntent().getStringExtra("Offer"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aTypeWithoutCouponsToastsNoCouponFound() {
        // The stub has no GIFT coupons, so the screen only toasts; waitFor keeps polling until
        // that text appears.
        coupons("GIFT");
        TestScreens.waitFor(() -> "No coupon found".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The offer screen as the store list's Details button opens it. */
    private static OfferDetailsActivity offer(String storeId, String name, String offer) {
        // The Offer extra may carry HTML markup, and the screen shows it as plain text: with
        // "<b>300 extra</b>..." the bold tags are dropped, as checked at 261.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfferDetailsActivity.class)
                .putExtra("StoreId", storeId).putExtra("Offer", offer).putExtra("NoOffer", "").putExtra("StoreName", name);
        return Robolectric.buildActivity(OfferDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void activatingAStoreOfferRegistersACodeThatTheNextScreenShows() throws Exception {
        // The stored number is sent as CustomerMobile in the SaveStoreCode request.
        SessionManager.getInstance().saveMobileNumber("9876543210");
        OfferDetailsActivity screen = offer("301", "green mart store", "<b>300 extra</b> when you sell at this store");
        assertEquals("green mart store", text(screen.getWindow().getDecorView(), R.id.txtStoreTitle));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.offer_layout).getVisibility());
        assertEquals("300 extra when you sell at this store", text(screen.getWindow().getDecorView(), R.id.txt_offer_details));
        Button proceed = screen.findViewById(R.id.btn_proceed);
        // A real offer labels the button "ACTIVATE THIS OFFER".
        assertEquals("ACTIVATE THIS OFFER", proceed.getText().toString());

        proceed.performClick();
        // The next launched intent comes back only after SaveStoreCode has been sent, so the
        // request body can be read right after.
        Intent next = TestScreens.nextStartedActivity();
        JSONObject body = stub.backend.last("SaveStoreCode").json();
        assertEquals("301", body.getString("StoreId"));
        assertEquals("9876543210", body.getString("CustomerMobile"));
        // The code is generated before it is sent: ten upper-case letters or digits. The same
        // value is stored in the backend's storeCodes and passed to the next screen as CODE.
        assertTrue(body.getString("StoreCode").matches("[A-Z0-9]{10}"));
        assertEquals(body.getString("StoreCode"), stub.backend.data().getJSONArray("storeCodes").getJSONObject(0).getString("StoreCode"));
        assertEquals(ShowStoreCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(body.getString("StoreCode"), next.getStringExtra("CODE"));

        // Builds the code screen from the exact intent that was launched, as the system would.
        ShowStoreCodeActivity code = Robolectric.buildActivity(ShowStoreCodeActivity.class, next).setup().get();
        assertEquals(body.getString("StoreCode"), text(code.getWindow().getDecorView(), R.id.txt_myCode));
        assertEquals("Offer has been activated please share the below code with retailers", text(code.getWindow().getDecorView(), R.id.text));
        code.findViewById(R.id.btn_return_home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(code).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStoreWithoutOfferProceedsToSellAndAnUnknownStoreIsRefused() {
        // An Offer of "NA" shows the no-offer layout. Proceed then passes isOfferAva "NO_OFFER",
        // and the code screen shows different wording.
        OfferDetailsActivity screen = offer("302", "City Mobiles", "NA");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_offer_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.offer_layout).getVisibility());
        screen.findViewById(R.id.btn_proceed).performClick();
        Intent next = TestScreens.nextStartedActivity();
        assertEquals("NO_OFFER", next.getStringExtra("isOfferAva"));
        ShowStoreCodeActivity code = Robolectric.buildActivity(ShowStoreCodeActivity.class, next).setup().get();
        assertEquals("Please share the below coupon code with your store to sell your phone", text(code.getWindow().getDecorView(), R.id.text));

        // The stub backend knows no store 999, so Proceed ends in an error toast instead of a new
        // screen.
        offer("999", "Gone Store", "NA").findViewById(R.id.btn_proceed).performClick();
        TestScreens.waitFor(() -> "Something went wrong ! Store not found".equals(ShadowToast.getTextOfLatestToast()));
    }
}
