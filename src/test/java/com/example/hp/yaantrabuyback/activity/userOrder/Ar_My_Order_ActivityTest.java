/*
 * Tests the My Order screen, which fetches the logged-in customer's orders from the stub with
 * GetOrders and splits them into a pending tab, OrdersFragment, and a history tab,
 * OrderHistoryFragment. When there is nothing to show it falls back to NoOrdersFragment or
 * NoOrderActivity. The static helpers log in through PreferenceHelper.PROFILE_FILE and build the
 * screen; rows then waits until the expected tab is shown and its list has children, since the
 * answer arrives off the main thread. Two tests hold the stub's data lock so no reply can arrive
 * until the screen has been recreated or stopped. Some checks read the activity's static
 * pendingOrders and confirmedOrders lists.
 */
package com.example.hp.yaantrabuyback.activity.userOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.MainActivity;
import com.example.hp.yaantrabuyback.StubBackendRule;
import com.example.hp.yaantrabuyback.TestScreens;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.checkout.NoOrdersFragment;
import app.checkout.OrderHistoryFragment;
import app.checkout.OrdersFragment;
import app.util.PreferenceHelper;
import yaantra.phoneCash.appDiagnose.R;

/** My Order: the customer's orders from the stub in two tabs, the empty cases, and one order's details. */
@RunWith(RobolectricTestRunner.class)
public class Ar_My_Order_ActivityTest {
    /**
     * The stub seeds the orders for 5001 and none for 5002; addOrder below copies from that seeded
     * data.
     */
    @Rule
    public StubBackendRule stub = new StubBackendRule();

    /** Logs the customer in as the login screen leaves it: the profile's CustomerID. */
    static void loggedIn(String customerId) {
        // Only CustomerID is written; the first test checks that the GetOrders request carries it
        // as CustomerId.
        RuntimeEnvironment.getApplication().getSharedPreferences(PreferenceHelper.PROFILE_FILE, Context.MODE_PRIVATE)
                .edit().putString("CustomerID", customerId).commit();
    }

    static Ar_My_Order_Activity myOrders() {
        // visible() attaches the window so the RecyclerView lays out its rows and getChildAt
        // returns them.
        return Robolectric.buildActivity(Ar_My_Order_Activity.class).setup().visible().get();
    }

    static Fragment shown(Ar_My_Order_Activity screen) {
        // Whatever fragment sits in the fragment_activity container is the tab or empty state
        // being shown.
        return screen.getSupportFragmentManager().findFragmentById(R.id.fragment_activity);
    }

    /** The rows the shown tab lists, once the orders have come. */
    static RecyclerView rows(Ar_My_Order_Activity screen, Class<?> tab) {
        // Both conditions are needed: the class check keeps a wait from reading the previous tab's
        // list after a tab switch, and a child count above zero means rows have been laid out.
        TestScreens.waitFor(() -> tab.isInstance(shown(screen)) && ((RecyclerView) screen.findViewById(R.id.walletupgradereclerview)).getChildCount() > 0);
        return screen.findViewById(R.id.walletupgradereclerview);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void addOrder(StubBackendRule stub, String serviceNumber, String status, String upgrade) throws Exception {
        // The first seeded order is copied through its JSON text, so editing the copy leaves the
        // original unchanged.
        JSONObject order = new JSONObject(stub.backend.data().getJSONArray("orders").getJSONObject(0).toString());
        // The copy gets its own service number, status and upgrade flag, and its first upgrade
        // entry is overwritten with fixed model and amount values.
        order.put("serviceNumber", serviceNumber).put("status", status).put("Upgrade", upgrade).getJSONArray("upgradeDetails").getJSONObject(0)
                .put("UpgradeOrderId", "UP7").put("BrandModel", "Apple iPhone 11").put("TotalAmount", "42000").put("CouponDiscount", "500")
                .put("CategorySubcategory", "Mobile / Refurbished").put("NetpaybleAmount", "36300").put("ModelImage", "");
        // Appended after the seeded orders, so the added order follows them in whichever tab it
        // lands.
        stub.backend.data().getJSONArray("orders").put(order);
    }

    @Test
    public void pendingOrdersAreInTheFirstTabAndTheOthersInTheHistoryTab() throws Exception {
        loggedIn("5001");
        // A status in mixed case with a trailing space still lands in the pending tab and is shown
        // upper-cased and trimmed.
        addOrder(stub, "SR100300", "Confirmation Pending ", "0");
        Ar_My_Order_Activity screen = myOrders();

        RecyclerView pending = rows(screen, OrdersFragment.class);
        assertEquals("5001", stub.backend.last("GetOrders").json().getString("CustomerId"));
        // Flag "OD" is what the order-list request carries.
        assertEquals("OD", stub.backend.last("GetOrders").json().getString("Flag"));
        // The seeded pending order plus the added one make 2.
        assertEquals(2, pending.getAdapter().getItemCount());
        View first = pending.getChildAt(0);
        assertEquals("Samsung Galaxy A50", text(first, R.id.product_name));
        assertEquals("Order No: SR100201", text(first, R.id.order_text));
        // The price is shown with the rupee sign and a space before the amount.
        assertEquals("₹ 5200", text(first, R.id.product_price));
        assertEquals("12-12-2026", text(first, R.id.txt_date));
        assertEquals("PICKUP PENDING", text(first, R.id.txt_cancel));
        assertEquals("CONFIRMATION PENDING", text(pending.getChildAt(1), R.id.txt_cancel));

        screen.findViewById(R.id.btn_old_order).performClick();
        RecyclerView history = rows(screen, OrderHistoryFragment.class);
        assertEquals(1, history.getAdapter().getItemCount());
        assertEquals("Order No: SR100105", text(history.getChildAt(0), R.id.order_text));
        assertEquals("PICKED UP", text(history.getChildAt(0), R.id.txt_cancel));
        // The underline views follow the selected tab: old shown and new hidden here, and the
        // reverse after switching back.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.viewOldOrder).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.viewNewOrder).getVisibility());

        screen.findViewById(R.id.btn_new_order).performClick();
        assertEquals(2, rows(screen, OrdersFragment.class).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.viewNewOrder).getVisibility());
    }

    @Test
    public void turnedWhileLoadingItClosesTheFirstLoadingDialogAndListsEachOrderOnce() {
        loggedIn("5001");
        ActivityController<Ar_My_Order_Activity> controller;
        // the stub answers only once the screen has turned, so both requests get their answer
        synchronized (stub.backend.data()) {
            controller = Robolectric.buildActivity(Ar_My_Order_Activity.class).setup().visible();
            Dialog loading = ShadowDialog.getLatestDialog();
            controller.recreate();
            // Recreating must dismiss the first instance's loading dialog rather than leave it
            // showing.
            assertFalse(loading.isShowing());
        }
        RecyclerView pending = rows(controller.get(), OrdersFragment.class);
        // settle lets any remaining answer arrive, so the counts below show that two replies did
        // not add an order twice.
        TestScreens.settle();

        assertEquals(1, pending.getAdapter().getItemCount());
        // After both replies the static lists hold one pending and one confirmed order, each
        // counted once.
        assertEquals(1, Ar_My_Order_Activity.pendingOrders.size());
        assertEquals(1, Ar_My_Order_Activity.confirmedOrders.size());
    }

    @Test
    public void ordersThatComeWhileTheAppIsInTheBackgroundAreShownOnReturn() {
        loggedIn("5001");
        ActivityController<Ar_My_Order_Activity> controller;
        synchronized (stub.backend.data()) {
            controller = Robolectric.buildActivity(Ar_My_Order_Activity.class).setup().visible();
            // The screen is paused, saved and stopped while the reply is still blocked, so the
            // reply arrives while it is in the background.
            controller.pause().saveInstanceState(new Bundle()).stop();
        }
        // The reply is delivered while the screen is stopped; restart and resume must then show it
        // without the server-error toast.
        TestScreens.settle();
        controller.restart().resume();

        assertEquals(1, rows(controller.get(), OrdersFragment.class).getAdapter().getItemCount());
        assertFalse("Something went wrong ! Server error".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCustomerWithoutOrdersGetsTheNoOrderScreenWhichReturnsHome() throws Exception {
        // 5002 has no orders in the stub, so the screen hands over to NoOrderActivity and
        // finishes.
        loggedIn("5002");
        Ar_My_Order_Activity screen = myOrders();

        Intent next = TestScreens.nextStartedActivity();
        assertEquals(NoOrderActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals("5002", stub.backend.last("GetOrders").json().getString("CustomerId"));

        NoOrderActivity none = Robolectric.buildActivity(NoOrderActivity.class, next).setup().get();
        assertEquals("My Order", ((Toolbar) none.findViewById(R.id.tool_id)).getTitle());
        none.findViewById(R.id.btn_return_home).performClick();
        Intent home = TestScreens.nextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP returns to the existing home screen, clearing the activities
        // above it instead of stacking a new one.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(none.isFinishing());
    }

    @Test
    public void aTabWithoutOrdersSaysSoAndItsReturnClosesMyOrder() throws Exception {
        loggedIn("5001");
        // Cancelling the only pending order leaves the pending tab empty, so NoOrdersFragment is
        // shown with the toolbar hidden, and both seeded orders end up in confirmedOrders.
        stub.backend.data().getJSONArray("orders").getJSONObject(0).put("status", "CANCELLED");
        Ar_My_Order_Activity screen = myOrders();

        TestScreens.waitFor(() -> shown(screen) instanceof NoOrdersFragment);
        assertEquals(View.GONE, screen.findViewById(R.id.tool_id).getVisibility());
        assertEquals(2, Ar_My_Order_Activity.confirmedOrders.size());
        // The return button in the empty-tab fragment closes My Order itself.
        screen.findViewById(R.id.btn_return_home).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anOrderOpensItsDetailsWithTheOneAddressItHas() throws Exception {
        loggedIn("5001");
        Ar_My_Order_Activity screen = myOrders();
        // Clicking the first pending row starts OrderDetails with that order's data in the intent.
        rows(screen, OrdersFragment.class).getChildAt(0).performClick();

        Intent intent = TestScreens.nextStartedActivity();
        assertEquals(OrderDetails.class.getName(), intent.getComponent().getClassName());
        OrderDetails details = Robolectric.buildActivity(OrderDetails.class, intent).setup().get();
        assertEquals("Samsung Galaxy A50", text(details.getWindow().getDecorView(), R.id.txt_brand_name));
        assertEquals("Order No: SR100201", text(details.getWindow().getDecorView(), R.id.txt_service_number));
        assertEquals("₹ 5200", text(details.getWindow().getDecorView(), R.id.txt_price));
        assertEquals("Cash", text(details.getWindow().getDecorView(), R.id.txt_payment_mode));
        assertEquals("PICKUP PENDING", text(details.getWindow().getDecorView(), R.id.txt_status));
        // The address is one line made of the order's address parts joined by spaces; the upgrade
        // section stays hidden for an order that is not an upgrade.
        assertEquals("12 Lake Road Near City Mall Maharashtra Pune 411001", text(details.getWindow().getDecorView(), R.id.txt_address));
        assertEquals(View.GONE, details.findViewById(R.id.layout_upgrade).getVisibility());

        details.findViewById(R.id.btn_cancel_order).performClick();
        Intent cancel = TestScreens.nextStartedActivity();
        assertEquals(CancelActivity.class.getName(), cancel.getComponent().getClassName());
        // The cancel screen gets the order's service number.
        assertEquals("SR100201", cancel.getStringExtra("serviceNumber"));
    }

    @Test
    public void aPastUpgradeOrderShowsTheNewPhoneAndCannotBeCancelled() throws Exception {
        loggedIn("5001");
        // A picked-up upgrade order goes to history after the seeded picked-up order, which is why
        // row 1 is clicked below.
        addOrder(stub, "SR100050", "pick up done", "1");
        Ar_My_Order_Activity screen = myOrders();
        rows(screen, OrdersFragment.class);
        screen.findViewById(R.id.btn_old_order).performClick();
        rows(screen, OrderHistoryFragment.class).getChildAt(1).performClick();

        Intent intent = TestScreens.nextStartedActivity();
        // Upgrade "1" in the order becomes "YES" in the isUpgradable extra.
        assertEquals("YES", intent.getStringExtra("isUpgradable"));
        OrderDetails details = Robolectric.buildActivity(OrderDetails.class, intent).setup().get();
        assertEquals("PICK UP DONE", text(details.getWindow().getDecorView(), R.id.txt_status));
        assertEquals(View.VISIBLE, details.findViewById(R.id.layout_upgrade).getVisibility());
        assertEquals("Apple iPhone 11", text(details.getWindow().getDecorView(), R.id.txt_upgrade_model));
        // The net payable amount is shown, not the total.
        assertEquals("₹ 36300", text(details.getWindow().getDecorView(), R.id.txt_upgrade_net_payable));
        // A past order offers no cancel button.
        assertEquals(View.GONE, details.findViewById(R.id.btn_cancel_order).getVisibility());
    }
}
