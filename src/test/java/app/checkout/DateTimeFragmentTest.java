/*
 * Drives the pickup slot screen under Robolectric against the stub backend. Each test first stores
 * a signed-in customer through RegisteredCustomer, then builds SaleStoreFragmentActivity, whose
 * fragment container holds the DateTimeFragment under test. The first test walks date, slot and
 * confirm through to the payout screen. The second sends the address page's result back to the
 * host, and the third checks that an unknown or inactive id wipes the saved profile. The time list
 * and confirm button are static fields of DateTimeFragment, so they are read through the class.
 */
package app.checkout;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.StubBackendRule;
import com.example.hp.yaantrabuyback.TestScreens;
import com.example.hp.yaantrabuyback.activity.PaymentDetailActivity;
import com.example.hp.yaantrabuyback.activity.SaleStoreFragmentActivity;
import com.example.hp.yaantrabuyback.activity.userAuth.AddressPageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import app.session.SessionManager;
import yaantra.phoneCash.appDiagnose.R;

/** The pickup slot step of a customer with a complete profile. */
@RunWith(RobolectricTestRunner.class)
public class DateTimeFragmentTest {
    /**
     * Serves the canned data RegisteredCustomer reads and records every request, so the tests can
     * count and inspect them.
     */
    @Rule
    public StubBackendRule stub = new StubBackendRule();

    /**
     * Kept so the address test can hand the address page's result back to the activity that
     * started it.
     */
    private SaleStoreFragmentActivity host;

    /**
     * Sign-in runs before the activity is built so the stored profile is already in place when the
     * screen opens. Idling the main looper then runs work posted during setup before the container
     * is searched.
     */
    private DateTimeFragment slots(String customerId) throws Exception {
        RegisteredCustomer.signIn(stub.backend, customerId);
        host = Robolectric.buildActivity(SaleStoreFragmentActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return (DateTimeFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragment_activity);
    }

    /**
     * A position only gets a view holder once the list has laid it out, hence the wait. The idle
     * after the click runs whatever the click posted before the caller asserts.
     */
    private static void tap(RecyclerView list, int position) {
        TestScreens.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btnDateTime).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void theDatesThenADatesTimesAndConfirmOpensThePayoutChoice() throws Exception {
        DateTimeFragment slots = slots("5001");
        assertEquals("Asha Verma, Mobile No.9876543210", slots.userNameText.getText().toString());
        assertEquals("12 Lake Road Near City Mall Pune Maharashtra 411001", slots.addressText.getText().toString());
        // the dates are fetched on opening and again on resuming: the list is tapped once both are shown
        TestScreens.waitFor(() -> stub.backend.received().stream().filter(r -> r.endpoint.equals("GetPickupDates")).count() == 2);
        TestScreens.settle();
        TestScreens.waitFor(() -> slots.dateList.findViewHolderForAdapterPosition(0) != null);
        assertEquals(3, slots.dateList.getAdapter().getItemCount());

        // Worked example of the expected first date: if tomorrow in the Asia/Kolkata zone is a
        // Saturday, it is shown as is. If it is a Sunday, the list is expected to start on the
        // Monday after, both in dd-MM-yyyy form.
        LocalDate tomorrow = LocalDate.now(ZoneId.of("Asia/Kolkata")).plusDays(1);
        String date = tomorrow.getDayOfWeek().name().equals("SUNDAY") ? tomorrow.plusDays(1).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))
                : tomorrow.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        assertEquals(date, ((TextView) slots.dateList.getChildAt(0).findViewById(R.id.txtDateTime)).getText().toString());
        tap(slots.dateList, 0);
        assertEquals(3, DateTimeFragment.timeList.getAdapter().getItemCount());
        assertFalse(DateTimeFragment.confirmButton.isEnabled());

        // Position 1 is the second of the three slots. Only picking a slot, not a date alone,
        // enables confirm.
        tap(DateTimeFragment.timeList, 1);
        assertTrue(DateTimeFragment.confirmButton.isEnabled());
        assertEquals(date + "\n01:00 PM - 04:00 PM", SessionManager.getInstance().getPickupDate());

        DateTimeFragment.confirmButton.performClick();
        Intent next = TestScreens.nextStartedActivity();
        assertEquals(PaymentDetailActivity.class.getName(), next.getComponent().getClassName());
        // Only the presence of the key in the payload is checked, not its value.
        assertTrue(next.getStringExtra("JSON_DATA").contains("PickupDateNew"));
    }

    @Test
    public void changeAddressEditsTheStoredAddressAndShowsIt() throws Exception {
        DateTimeFragment slots = slots("5001");
        slots.rootView.findViewById(R.id.change_address).performClick();
        Intent open = TestScreens.nextStartedActivity();
        assertEquals(AddressPageActivity.class.getName(), open.getComponent().getClassName());
        // The extra defaults to true here, so this passes only if the intent carries false for an
        // existing customer.
        assertFalse(open.getBooleanExtra("isNewUser", true));

        AddressPageActivity page = Robolectric.buildActivity(AddressPageActivity.class, open).setup().get();
        shadowOf(getMainLooper()).idle();
        AddressFragment form = (AddressFragment) page.getSupportFragmentManager().findFragmentById(R.id.address_page_container);
        assertEquals("Asha Verma", form.nameInput.getText().toString());
        form.address1Input.setText("14 River Road");
        form.proceedButton.performClick();
        // Waiting for the page to finish lets the registration request complete before its body
        // and the activity result are read.
        TestScreens.waitFor(page::isFinishing);

        assertEquals("9876543210", stub.backend.last("RegisterCustomer").json().getString("MobileNo"));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals("ADDRESS_HAS_CHANGED", result.getStringExtra("result"));
        // Robolectric does not route a finished activity's result back by itself, so it is
        // delivered to the host by hand along with the original request intent. The address line
        // then shows the edited first line followed by the stored city, state and pin.
        shadowOf(host).receiveResult(open, Activity.RESULT_OK, result);
        assertEquals("Address : 14 River Road Pune Maharashtra 411001", slots.addressText.getText().toString());
    }

    @Test
    public void anUnregisteredOrInactiveCustomerLosesTheStoredProfile() throws Exception {
        // Each pair is a customer id and the alert its sign-in must raise: one id the backend does
        // not know, and one it knows as inactive.
        String[][] cases = {{"5099", "User not registered !"}, {"5002", "Customer is not active !"}};
        for (String[] c : cases) {
            slots(c[0]);
            // both requests (on opening and on resuming) are answered before the next customer signs in
            TestScreens.waitFor(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
                    && c[1].equals(((TextView) d.findViewById(android.R.id.message)).getText().toString())).count() == 2);
            // An empty preferences file after both alerts shows the stored profile was cleared in
            // full.
            assertTrue(RuntimeEnvironment.getApplication()
                    .getSharedPreferences("YaantraBuyBackV2yaantra.phoneCash.appDiagnose", Context.MODE_PRIVATE).getAll().isEmpty());
        }
    }
}
