/*
 * Robolectric tests that drive the pickup form through its host activity against a stubbed
 * backend. Each test builds the host, fills the form fields and clicks proceed. It then checks the
 * dialogs, toasts and fragment swaps shown, and the requests the stub recorded. Pin lookup and
 * registration finish asynchronously, so the tests wait on visible results rather than asserting
 * right away.
 */
package app.checkout;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.StubBackendRule;
import com.example.hp.yaantrabuyback.TestScreens;
import com.example.hp.yaantrabuyback.activity.SaleStoreFragmentActivity;
import com.example.hp.yaantrabuyback.activity.services.SendDownloadCountService;
import com.example.hp.yaantrabuyback.activity.userAuth.AddressPageActivity;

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

import app.session.SessionManager;
import yaantra.phoneCash.appDiagnose.R;

/** The profile and address form of a home pickup: pin code checks, field checks and registration. */
@RunWith(RobolectricTestRunner.class)
public class AddressFragmentTest {
    /**
     * Serves canned replies and records requests; last(name) returns the latest call of that name,
     * or null if none was made.
     */
    @Rule
    public StubBackendRule stub = new StubBackendRule();

    /**
     * Kept so a test can move the host through pause, stop and restart.
     */
    private ActivityController<SaleStoreFragmentActivity> hostController;
    private SaleStoreFragmentActivity host;

    /** The pickup screen of a customer who gave this mobile number and has no complete profile yet. */
    private AddressFragment form(String mobile) {
        SessionManager.getInstance().saveMobileNumber(mobile);
        hostController = Robolectric.buildActivity(SaleStoreFragmentActivity.class).setup();
        host = hostController.get();
        // Runs posted main-thread work so the fragment is attached before it is looked up.
        shadowOf(getMainLooper()).idle();
        return (AddressFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragment_activity);
    }

    /**
     * Sets the fields in order. Entering a pin starts its lookup, which is why callers then wait
     * for the city to fill.
     */
    private static void fill(AddressFragment form, String name, String email, String pin, String address1, String address2, String alternate) {
        form.nameInput.setText(name);
        form.emailInput.setText(email);
        form.pinCodeInput.setText(pin);
        form.address1Input.setText(address1);
        form.address2Input.setText(address2);
        form.alternateMobileInput.setText(alternate);
    }

    /**
     * Reads a text view of the latest dialog; this fails if no dialog has been shown yet.
     */
    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void aServiceablePinFillsCityAndStateAndProceedRegistersReportsTheDownloadAndOpensTheSlots() throws Exception {
        AddressFragment form = form("9000012345");
        fill(form, "Meera Iyer", "meera@example.com", "411038", "3 Hill Road", "Near Park", "");
        // The stub maps pin 411038 to Pune and Maharashtra; the wait covers the asynchronous
        // lookup.
        TestScreens.waitFor(() -> form.cityInput.length() > 0);
        assertEquals("Pune", form.cityInput.getText().toString());
        assertEquals("Maharashtra", form.stateInput.getText().toString());

        form.proceedButton.performClick();
        // A successful registration replaces the form with the slots fragment.
        TestScreens.waitFor(() -> host.getSupportFragmentManager().findFragmentById(R.id.fragment_activity) instanceof DateTimeFragment);

        JSONObject sent = stub.backend.last("RegisterCustomer").json();
        assertEquals("9000012345", sent.getString("MobileNo"));
        // "21" is the state id the stub's pin reply gives for this pin.
        assertEquals("21", sent.getString("StateId"));
        SharedPreferences profile = RuntimeEnvironment.getApplication()
                .getSharedPreferences("YaantraBuyBackV2yaantra.phoneCash.appDiagnose", Context.MODE_PRIVATE);
        // "5004" is the customer id the stub's registration reply returns, saved with the address
        // into the app's preference file.
        assertEquals("5004", profile.getString("CustomerID", ""));
        assertEquals("3 Hill Road", profile.getString("Address", ""));
        assertEquals("Near Park", profile.getString("Address1", ""));
        assertEquals("411038", profile.getString("Pincode", ""));

        // Registration starts the download report as a service, which Robolectric records but does
        // not run.
        Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SendDownloadCountService.class.getName(), report.getComponent().getClassName());
        // Runs the recorded service by hand so its AppDownloadCount request reaches the stub.
        Robolectric.buildIntentService(SendDownloadCountService.class, report).create().startCommand(0, 1);
        TestScreens.waitFor(() -> stub.backend.last("AppDownloadCount") != null);
        JSONObject download = stub.backend.last("AppDownloadCount").json();
        assertEquals("9000012345", download.getString("MobileNo"));
        assertEquals("PC", download.getString("DownloadSource"));
    }

    @Test
    public void aRegisteredCustomerComingBackFromTheAddressPageStaysOnTheSlots() {
        AddressFragment form = form("9000012345");
        fill(form, "Meera Iyer", "meera@example.com", "411038", "3 Hill Road", "Near Park", "");
        TestScreens.waitFor(() -> form.cityInput.length() > 0);
        form.proceedButton.performClick();
        TestScreens.waitFor(() -> host.getSupportFragmentManager().findFragmentById(R.id.fragment_activity) instanceof DateTimeFragment);

        // Leaving for the address page and coming back must not reset the host to the form.
        host.findViewById(R.id.change_address).performClick();
        assertEquals(AddressPageActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // Full lifecycle round trip, as on return from the address page.
        hostController.pause().stop().restart().start().resume();
        shadowOf(getMainLooper()).idle();
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.fragment_activity) instanceof DateTimeFragment);
    }

    @Test
    public void anUnserviceablePinSaysSoAndProceedDoesNotRegister() {
        AddressFragment form = form("9000012345");
        fill(form, "Meera Iyer", "meera@example.com", "834001", "3 Hill Road", "Near Park", "");
        TestScreens.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Sorry, we do not pick up at 834001 yet", dialogText(android.R.id.message));
        assertNull(stub.backend.last("GetPincodeDetails"));

        form.proceedButton.performClick();
        // Proceed gives a second, different message and sends no registration.
        assertEquals("Pin code is not serviceable !", dialogText(android.R.id.message));
        assertNull(stub.backend.last("RegisterCustomer"));
    }

    @Test
    public void eachEmptyOrWrongFieldGivesItsMessage() {
        AddressFragment form = form("9000012345");
        // Each row holds name, email, pin, first and second address, alternate mobile and the
        // expected message. A blank first address counts as empty, and a five-digit alternate
        // number is rejected.
        String[][] cases = {
                {"", "meera@example.com", "560001", "a", "b", "", "Please enter customer name"},
                {"Meera", "meera@", "560001", "a", "b", "", "Please enter valid email Id"},
                {"Meera", "meera@example.com", "5600", "a", "b", "", "Please enter valid Pin Code"},
                {"Meera", "meera@example.com", "560001", " ", "b", "", "Please enter first address"},
                {"Meera", "meera@example.com", "560001", "a", "", "", "Please enter second address"},
                {"Meera", "meera@example.com", "560001", "a", "b", "98765", "Please Enter valid alternate mobile no."},
        };
        for (String[] c : cases) {
            fill(form, c[0], c[1], c[2], c[3], c[4], c[5]);
            form.proceedButton.performClick();
            Dialog error = ShadowDialog.getLatestDialog();
            assertEquals(c[6], dialogText(R.id.error_message));
            // Dismissed so the next row's latest dialog is its own error.
            error.dismiss();
        }
        // No invalid row may reach the backend.
        assertNull(stub.backend.last("RegisterCustomer"));
    }

    @Test
    public void aRefusedRegistrationToastsTheReasonAndStaysOnTheForm() {
        // The stub refuses registration for this mobile with "Invalid mobile number".
        AddressFragment form = form("98765");
        fill(form, "Meera Iyer", "meera@example.com", "560001", "3 Hill Road", "Near Park", "");
        TestScreens.waitFor(() -> form.cityInput.length() > 0);

        form.proceedButton.performClick();
        TestScreens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid mobile number", ShadowToast.getTextOfLatestToast());
        // The refusal is shown as a toast, and the form stays in place instead of moving on to the
        // slots.
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.fragment_activity) instanceof AddressFragment);
    }
}
