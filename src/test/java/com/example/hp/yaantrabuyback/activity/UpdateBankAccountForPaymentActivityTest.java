/*
 * Drives the add-account screen in Robolectric against a stubbed backend. It submits once with
 * only the account number filled and then again with every field. It then checks the account the
 * backend stored, the confirmation dialog, and the result the screen hands back. Both the request
 * log and the stored data come from the StubBackendRule field.
 */
package com.example.hp.yaantrabuyback.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.StubBackendRule;
import com.example.hp.yaantrabuyback.TestScreens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import yaantra.phoneCash.appDiagnose.R;

/** Adding a payout account from the profile's Add. */
@RunWith(RobolectricTestRunner.class)
public class UpdateBankAccountForPaymentActivityTest {
    /**
     * The rule exposes stub.backend. Its last(name) returns the latest request of that name, or
     * null when there was none, and its data() holds what the backend has stored.
     */
    @Rule
    public StubBackendRule stub = new StubBackendRule();

    @Test
    public void aFilledBankAccountIsSavedForTheCustomer() throws Exception {
        // CUSTOMER_ID and MODE_ID from these extras are the values later found on the stored
        // account as CustomerId and ModeId.
        Intent add = new Intent().putExtra("CUSTOMER_ID", "5002").putExtra("PAYMENT_MODE", "Bank Account")
                .putExtra("MODE_ID", "1").putExtra("TYPE_NAME", "bank transfer");
        UpdateBankAccountForPaymentActivity screen = Robolectric.buildActivity(UpdateBankAccountForPaymentActivity.class, add).setup().get();
        ((EditText) screen.findViewById(R.id.input_account_number)).setText("55501234");
        // With name, IFSC and bank name still empty, the submit is refused with a toast and no
        // AddAccount request is sent, as the null from last("AddAccount") shows.
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please fill in all the details", ShadowToast.getTextOfLatestToast());
        assertNull(stub.backend.last("AddAccount"));

        ((EditText) screen.findViewById(R.id.input_account_name)).setText("Ravi Kumar");
        ((EditText) screen.findViewById(R.id.input_ifsc_code)).setText("CCBK0000777");
        ((EditText) screen.findViewById(R.id.input_bank_name)).setText("City Co-operative Bank");
        screen.findViewById(R.id.btn_submit).performClick();
        // The save reply is handled asynchronously, so the test waits until an AlertDialog is the
        // latest dialog before reading its message.
        TestScreens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog added = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your account has been added !", ((TextView) added.findViewById(android.R.id.message)).getText().toString());

        // The new account is taken as the last entry of the backend's accounts array, so any
        // accounts the stub already held come before it.
        JSONArray accounts = stub.backend.data().getJSONArray("accounts");
        JSONObject account = accounts.getJSONObject(accounts.length() - 1);
        assertEquals("5002", account.getString("CustomerId"));
        assertEquals("1", account.getString("ModeId"));
        assertEquals("55501234", account.getString("AccountNumber"));
        assertEquals("CCBK0000777", account.getString("IFSCCode"));
        // The screen closes only once the dialog's positive button is pressed. The looper is idled
        // so the click's work runs before finishing and RESULT_OK are checked.
        added.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
