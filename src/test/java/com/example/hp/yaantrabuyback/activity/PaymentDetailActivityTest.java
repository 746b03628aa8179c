/*
 * Tests the payout step of a sale: the grouped payment modes, the account list for a bank
 * transfer, SubmitPaymentActivity, and the pickup order sent once a mode is settled. sale() puts a
 * priced phone, a final amount and a pickup slot into the session, and signs customer 5001 in on
 * the stub backend. openModes() builds the screen and waits for its modes, and row() waits until a
 * position has a view holder before returning its view. assertOrderSentAndConfirmed checks both
 * the confirmation dialog and the last entry in the backend's orders array. Some tests edit
 * backend data mid-test so that a request fails.
 */
package com.example.hp.yaantrabuyback.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.MainActivity;
import com.example.hp.yaantrabuyback.StubBackendRule;
import com.example.hp.yaantrabuyback.TestScreens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.checkout.RegisteredCustomer;
import app.session.SessionManager;
import yaantra.phoneCash.appDiagnose.R;

/** Choosing how the sale is paid out, the account to pay into, and sending the pickup order. */
@RunWith(RobolectricTestRunner.class)
public class PaymentDetailActivityTest {
    @Rule
    public StubBackendRule stub = new StubBackendRule();

    /**
     * The controller is kept so that a test can pause and resume the screen; resuming it sends a
     * pending pickup order.
     */
    private ActivityController<PaymentDetailActivity> controller;
    private RecyclerView modes;

    /** The sale the earlier screens leave: the priced phone and the chosen pickup slot of customer 5001. */
    @Before
    public void sale() throws Exception {
        // Signs in the customer whose id comes back as CustomerId in CreatePickupOrder and whose
        // address lands in the order.
        RegisteredCustomer.signIn(stub.backend, "5001");
        SessionManager session = SessionManager.getInstance();
        session.setProductId("1001");
        session.setBasePrice("9500");
        session.setFinalAmount("9100");
        // The date and the time slot are separated by a newline, and the order must carry the
        // value unchanged.
        session.setPickupDate("14-12-2026\n10:00 AM - 01:00 PM");
    }

    private View row(int position) {
        // Rows bind only after the adapter is set or a group expands, so the test polls for the
        // holder instead of reading it at once.
        TestScreens.waitFor(() -> modes.findViewHolderForAdapterPosition(position) != null);
        return modes.findViewHolderForAdapterPosition(position).itemView;
    }

    private void openModes() {
        controller = Robolectric.buildActivity(PaymentDetailActivity.class).setup();
        modes = controller.get().findViewById(R.id.payment_option_list);
        // The screen sets the adapter only after the backend answers with the modes.
        TestScreens.waitFor(() -> modes.getAdapter() != null);
    }

    private JSONObject lastOrder() throws Exception {
        JSONArray orders = stub.backend.data().getJSONArray("orders");
        // New orders are appended, so the last element is the one just created.
        return orders.getJSONObject(orders.length() - 1);
    }

    private void assertOrderSentAndConfirmed() throws Exception {
        TestScreens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Our executives will collect a phone from you at a given date !",
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        JSONObject order = lastOrder();
        assertEquals("SR100202", order.getString("serviceNumber"));
        assertEquals("PICKUP PENDING", order.getString("status"));
        assertEquals("Samsung Galaxy S9", order.getString("BrandAndModal"));
        assertEquals("14-12-2026\n10:00 AM - 01:00 PM", order.getString("pickupDate"));
        // The order carries the final amount of 9100, not the base price of 9500; the positive
        // button then goes home.
        assertEquals("9100", order.getJSONArray("orderDetails").getJSONObject(0).getString("Price"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), TestScreens.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theModesShowInGroupsAndABankTransferLeadsToTheCustomersAccounts() throws Exception {
        openModes();
        // Five collapsed groups. Tapping Bank Transfer expands its single option at position 1,
        // which raises the count to 6.
        assertEquals(5, modes.getAdapter().getItemCount());
        String[] groups = {"Bank Transfer", "Wallet", "Voucher", "UPI", "Cash On Delivery"};
        for (int i = 0; i < groups.length; i++) {
            assertEquals(groups[i], ((TextView) row(i).findViewById(R.id.group_title)).getText().toString());
        }
        row(0).performClick();
        assertEquals(6, modes.getAdapter().getItemCount());
        assertEquals("Bank Account", ((TextView) row(1).findViewById(R.id.option_name)).getText().toString());

        row(1).performClick();
        Intent accounts = TestScreens.nextStartedActivity();
        assertEquals(AccountListForPaymentActivity.class.getName(), accounts.getComponent().getClassName());
        // The type name is passed in lower case.
        assertEquals("1", accounts.getStringExtra("MODE_ID"));
        assertEquals("bank transfer", accounts.getStringExtra("TYPE_NAME"));

        AccountListForPaymentActivity list = Robolectric.buildActivity(AccountListForPaymentActivity.class, accounts).setup().get();
        // Running the looper lets the account list load before its rows are read.
        shadowOf(getMainLooper()).idle();
        assertEquals(2, list.accountList.getAdapter().getItemCount());
        // The second account starts inactive with its Select button gone. Activating it sets
        // IsActive to "1" in the backend and changes the label to "Deactivate".
        View inactive = list.accountList.getChildAt(1);
        assertEquals("A/C No. 00987654321", ((TextView) inactive.findViewById(R.id.text_payment)).getText().toString());
        Button activate = inactive.findViewById(R.id.btn_activate);
        assertEquals(View.GONE, inactive.findViewById(R.id.btn_select).getVisibility());
        activate.performClick();
        TestScreens.waitFor(() -> activate.getText().toString().equals("Deactivate"));
        assertEquals("1", stub.backend.data().getJSONArray("accounts").getJSONObject(1).getString("IsActive"));
        // rebound, the row still shows the account active
        list.accountList.getAdapter().notifyDataSetChanged();
        shadowOf(getMainLooper()).idle();
        assertEquals("Deactivate", activate.getText().toString());

        // Select is reachable once the account is active, and it passes that account's number and
        // IFSC to the submit screen.
        inactive.findViewById(R.id.btn_select).performClick();
        Intent submit = TestScreens.nextStartedActivity();
        assertEquals(SubmitPaymentActivity.class.getName(), submit.getComponent().getClassName());
        assertEquals("00987654321", submit.getStringExtra("ACCOUNT_NUMBER"));
        assertEquals("WSBK0000456", submit.getStringExtra("IFSC_CODE"));
    }

    @Test
    public void submittingTheChosenAccountSendsThePendingPickupOrderAndConfirmsIt() throws Exception {
        openModes();
        // These are the extras an account's Select passes to SubmitPaymentActivity.
        Intent chosen = new Intent().putExtra("ID", "1").putExtra("MODE", "Bank Account").putExtra("ACCOUNT_NUMBER", "00123456789")
                .putExtra("IFSC_CODE", "CCBK0000123").putExtra("BANK_NAME", "City Co-operative Bank").putExtra("TYPE_NAME", "bank transfer");
        // Paused, the payment screen is in the state it would be in while the submit screen covers
        // it.
        controller.pause();
        SubmitPaymentActivity submit = Robolectric.buildActivity(SubmitPaymentActivity.class, chosen).setup().get();
        assertEquals("A/C No. 00123456789", ((TextView) submit.findViewById(R.id.txt_account_number)).getText().toString());
        submit.findViewById(R.id.btn_submit).performClick();
        // Submit goes back to PaymentDetailActivity, and resuming that screen sends the order.
        assertEquals(PaymentDetailActivity.class.getName(), TestScreens.nextStartedActivity().getComponent().getClassName());

        controller.resume();
        assertOrderSentAndConfirmed();
        assertEquals("5001", stub.backend.last("CreatePickupOrder").json().getString("CustomerId"));
    }

    @Test
    public void cashOnDeliverySendsThePickupOrderAtOnce() throws Exception {
        openModes();
        // Group 4 is Cash On Delivery; expanding it puts its option at position 5, and tapping
        // that option sends the order with no account step.
        row(4).performClick();
        row(5).performClick();
        assertOrderSentAndConfirmed();
        // The order's address starts with the signed-in customer's stored address.
        assertTrue(lastOrder().getJSONArray("orderDetails").getJSONObject(0).getString("Address").startsWith("12 Lake Road"));
    }

    @Test
    public void aFailedPickupOrderIsNotConfirmedAndIsSentAgainOnReturn() throws Exception {
        // Without its order list the backend answers the order with a server error.
        Object orders = stub.backend.data().remove("orders");
        // The "orders" list has been removed, so the backend rejects the order; the test keeps the
        // list so it can put it back.
        openModes();
        row(4).performClick();
        row(5).performClick();
        TestScreens.waitFor(() -> "Server Error !".equals(ShadowToast.getTextOfLatestToast()));
        // Only the toast appears; no confirmation AlertDialog is shown for the failed order.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        stub.backend.data().put("orders", orders);
        // With the list restored, a pause and resume alone send the order again.
        controller.pause().resume();
        assertOrderSentAndConfirmed();
    }

    @Test
    public void anAccountRemovedMeanwhileCannotBeSwitchedAndSaysWhy() throws Exception {
        openModes();
        row(0).performClick();
        row(1).performClick();
        Intent accounts = TestScreens.nextStartedActivity();
        // The second account is deleted from the backend before the list screen is built. Its row
        // is still shown, and activating it gets "No such account" while the label stays
        // "Activate".
        stub.backend.data().getJSONArray("accounts").remove(1);

        AccountListForPaymentActivity list = Robolectric.buildActivity(AccountListForPaymentActivity.class, accounts).setup().get();
        shadowOf(getMainLooper()).idle();
        Button activate = list.accountList.getChildAt(1).findViewById(R.id.btn_activate);
        activate.performClick();
        TestScreens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("No such account", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals("Activate", activate.getText().toString());
    }
}
