/*
 * Drives the cancel screen through Robolectric against the stub backend and checks four outcomes:
 * a cancel that succeeds, the rules for choosing a reason and writing a comment, an order whose
 * status changed while the screen was open, and the rejection path. The helpers open the screen
 * with a serviceNumber extra, click a reason row by its adapter position and press submit. The
 * tests then read the toast, the next started activity, the last request the stub received and the
 * stub's stored data, after logging in as customer 5001.
 */
package com.example.hp.yaantrabuyback.activity.userOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.checkout.OrderHistoryFragment;
import app.checkout.OrdersFragment;
import app.session.SessionManager;
import yaantra.phoneCash.appDiagnose.R;

/** Cancelling an order with a reason (CancelActivity, CancelReasonAdapter) against the stub. */
@RunWith(RobolectricTestRunner.class)
public class CancelActivityTest {
    /**
     * Gives each test stub.backend. Its data() is the stored JSON that the tests read and edit,
     * and last(name) is the latest request to that endpoint, or null when none came.
     */
    @Rule
    public StubBackendRule stub = new StubBackendRule();

    /** The cancel screen as OrderDetails (or DocumentUploadActivity's reject) opens it. */
    static CancelActivity cancel(String serviceNumber) {
        // setup() creates, starts and resumes the activity, and visible() also attaches its
        // window, so the RecyclerView lays out the rows that reason() looks up.
        Intent intent = new Intent().putExtra("serviceNumber", serviceNumber);
        return Robolectric.buildActivity(CancelActivity.class, intent).setup().visible().get();
    }

    static RadioButton reason(CancelActivity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so an
        // off-screen position fails with a NullPointerException rather than a failed assertion.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btn_radio);
    }

    static void submit(CancelActivity screen) {
        screen.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void aCancelledOrderIsStoredAndThenListedAsCancelled() throws Exception {
        Ar_My_Order_ActivityTest.loggedIn("5001");
        CancelActivity screen = cancel("SR100201");
        assertEquals("Order No: SR100201", ((TextView) screen.findViewById(R.id.txt_service_number)).getText().toString());
        // The list holds five reasons. Row 0 is sent as "Price offered is too low", row 1 as
        // "Changed my mind" and row 4 as "Other".
        assertEquals(5, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // The click alone stores the reason in SessionManager, before anything is submitted.
        reason(screen, 1).performClick();
        assertEquals("Changed my mind", SessionManager.getInstance().getCancelReason());
        submit(screen);

        // A successful cancel starts MainActivity and finishes this screen. Comment goes out empty
        // because none was typed.
        Intent home = TestScreens.nextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals("Your order SR100201 has been cancelled", ShadowToast.getTextOfLatestToast());
        JSONObject sent = stub.backend.last("CancelOrder").json();
        assertEquals("SR100201", sent.getString("serviceNumber"));
        assertEquals("Changed my mind", sent.getString("CancelReason"));
        assertEquals("", sent.getString("Comment"));
        assertEquals("5001", sent.getString("CustomerId"));

        // The order must then appear in the history tab as CANCELLED in red. waitFor holds until
        // the orders list has loaded.
        Ar_My_Order_Activity orders = Ar_My_Order_ActivityTest.myOrders();
        TestScreens.waitFor(() -> Ar_My_Order_ActivityTest.shown(orders) != null);
        orders.findViewById(R.id.btn_old_order).performClick();
        RecyclerView history = Ar_My_Order_ActivityTest.rows(orders, OrderHistoryFragment.class);
        TextView status = history.getChildAt(0).findViewById(R.id.txt_cancel);
        assertEquals("Order No: SR100201", Ar_My_Order_ActivityTest.text(history.getChildAt(0), R.id.order_text));
        assertEquals("CANCELLED", status.getText().toString());
        assertEquals(ContextCompat.getColor(orders, R.color.red), status.getCurrentTextColor());
    }

    @Test
    public void aReasonIsNeededAndOtherNeedsAComment() throws Exception {
        Ar_My_Order_ActivityTest.loggedIn("5001");
        // A reason already in SessionManager does not count: submit still asks for one until a row
        // on this screen is clicked.
        SessionManager.getInstance().setCancelReason("Changed my mind");
        CancelActivity screen = cancel("SR100201");
        submit(screen);
        assertEquals("Please select a reason", ShadowToast.getTextOfLatestToast());

        // Row 4 ("Other") shows the comment box, and submitting with the box empty sets an error
        // on the field instead of sending.
        reason(screen, 4).performClick();
        View comment = screen.findViewById(R.id.layout_comment);
        EditText commentInput = screen.findViewById(R.id.et_comment);
        assertEquals(View.VISIBLE, comment.getVisibility());
        submit(screen);
        assertEquals("Please enter your reason", commentInput.getError().toString());

        commentInput.setText("Found a buyer");
        // Picking another row unchecks "Other" only after a wait, hides the box and clears the
        // comment, which is why the comment is typed again below. None of the rejected submits
        // reached the backend.
        reason(screen, 0).performClick();
        TestScreens.waitFor(() -> !reason(screen, 4).isChecked());
        assertTrue(reason(screen, 0).isChecked());
        assertEquals(View.GONE, comment.getVisibility());
        assertEquals("", commentInput.getText().toString());
        assertNull(stub.backend.last("CancelOrder"));

        reason(screen, 4).performClick();
        commentInput.setText("Found a buyer");
        submit(screen);
        TestScreens.waitFor(() -> stub.backend.last("CancelOrder") != null);
        assertEquals("Other", stub.backend.last("CancelOrder").json().getString("CancelReason"));
        assertEquals("Found a buyer", stub.backend.last("CancelOrder").json().getString("Comment"));
    }

    @Test
    public void anOrderPickedUpMeanwhileIsNotCancelled() throws Exception {
        Ar_My_Order_ActivityTest.loggedIn("5001");
        CancelActivity screen = cancel("SR100201");
        // Order 0 of the stub data is SR100201. Its status changes after the screen has opened, so
        // only the check at submit can see it: a dialog appears, the status stays and the screen
        // stays open.
        stub.backend.data().getJSONArray("orders").getJSONObject(0).put("status", "PICKED UP");
        reason(screen, 0).performClick();
        submit(screen);

        TestScreens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Order SR100201 is PICKED UP and can no longer be cancelled", message.getText().toString());
        assertEquals("PICKED UP", stub.backend.data().getJSONArray("orders").getJSONObject(0).getString("status"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theExecutivesRejectionOfTheSaleIsRecorded() throws Exception {
        Ar_My_Order_ActivityTest.loggedIn("5001");
        // This service number takes the rejection path. The reason is stored in data
        // "cancellations", the order stays PICKUP PENDING and the toast differs from a normal
        // cancel.
        CancelActivity screen = cancel("REJECTED_FROM_VENDOR_EXECUTIVE");
        reason(screen, 0).performClick();
        submit(screen);

        assertEquals(MainActivity.class.getName(), TestScreens.nextStartedActivity().getComponent().getClassName());
        assertEquals("The sale has been rejected", ShadowToast.getTextOfLatestToast());
        JSONObject kept = stub.backend.data().getJSONArray("cancellations").getJSONObject(0);
        assertEquals("REJECTED_FROM_VENDOR_EXECUTIVE", kept.getString("serviceNumber"));
        assertEquals("Price offered is too low", kept.getString("CancelReason"));
        assertEquals("PICKUP PENDING", stub.backend.data().getJSONArray("orders").getJSONObject(0).getString("status"));
    }
}
