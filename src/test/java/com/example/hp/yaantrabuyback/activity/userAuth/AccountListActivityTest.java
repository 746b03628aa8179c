/*
 * Drives the saved-accounts screen under Robolectric against the stub backend held by
 * StubBackendRule. Each test passes the accounts to the screen as a JSON string extra and idles
 * the main looper so the list binds. It then clicks a row's buttons and waits for the backend
 * round trip. Finally it checks both the row's views and the stub's stored data. The second test
 * deletes the account from the stub before launch, so the screen's copy and the server disagree.
 */
package com.example.hp.yaantrabuyback.activity.userAuth;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.StubBackendRule;
import com.example.hp.yaantrabuyback.TestScreens;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import yaantra.phoneCash.appDiagnose.R;

/** A payout mode's saved accounts, opened from the profile's View All. */
@RunWith(RobolectricTestRunner.class)
public class AccountListActivityTest {
    /**
     * JUnit builds a new test instance per test method, so each test gets its own stub. Its data()
     * shows server-side state after calls and last(name) the latest request of that name.
     */
    @Rule
    public StubBackendRule stub = new StubBackendRule();

    @Test
    public void anAccountIsDeactivatedOrRemovedOnTheServer() throws Exception {
        // Row 0 of the list is account 0 of the server data and row 1 is account 1, which the
        // later clicks rely on.
        JSONArray bankAccounts = new JSONArray().put(stub.backend.data().getJSONArray("accounts").getJSONObject(0))
                .put(stub.backend.data().getJSONArray("accounts").getJSONObject(1));
        Intent viewAll = new Intent().putExtra("ACCOUNT_DETAILS", bankAccounts.toString()).putExtra("CUSTOMER_ID", "5001")
                .putExtra("PAYMENT_MODE", "Bank Account").putExtra("MODE_ID", "1").putExtra("TYPE_NAME", "bank transfer");
        // The screen reads its accounts only from the ACCOUNT_DETAILS string, not from the server.
        AccountListActivity screen = Robolectric.buildActivity(AccountListActivity.class, viewAll).setup().get();
        // Runs posted work so the RecyclerView has laid out its children before getChildAt is
        // called.
        shadowOf(getMainLooper()).idle();
        View first = screen.accountList.getChildAt(0);
        assertEquals("City Co-operative Bank", ((TextView) first.findViewById(R.id.text_bankName)).getText().toString());

        Button deactivate = first.findViewById(R.id.btn_activate);
        assertEquals("DEACTIVATE", deactivate.getText().toString());
        // The label flips only after the server confirms, so the toast is awaited before checking
        // it and the stored IsActive value.
        deactivate.performClick();
        TestScreens.waitFor(() -> "This account has been deactivated !".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("ACTIVATE", deactivate.getText().toString());
        assertEquals("0", stub.backend.data().getJSONArray("accounts").getJSONObject(0).getString("IsActive"));
        // rebound, the row still shows the account inactive
        screen.accountList.getAdapter().notifyDataSetChanged();
        // Lets the rebind run, proving the new state lives in the adapter's data and not just on
        // the button.
        shadowOf(getMainLooper()).idle();
        assertEquals("ACTIVATE", deactivate.getText().toString());

        // Removing row 1 drops the adapter count from 2 to 1. The request carries Flag DE, and the
        // server list keeps A101 first, so the deactivated account survives.
        screen.accountList.getChildAt(1).findViewById(R.id.btn_remove).performClick();
        TestScreens.waitFor(() -> screen.accountList.getAdapter().getItemCount() == 1);
        assertEquals("DE", stub.backend.last("UpdateAccountStatus").json().getString("Flag"));
        assertEquals(3, stub.backend.data().getJSONArray("accounts").length());
        assertEquals("A101", stub.backend.data().getJSONArray("accounts").getJSONObject(0).getString("AccountID"));
    }

    @Test
    public void anAccountRemovedMeanwhileStaysAsItWasAndSaysWhy() throws Exception {
        // The account is copied into the intent before the stub deletes it, so the screen offers
        // an account the server no longer knows.
        Intent viewAll = new Intent().putExtra("ACCOUNT_DETAILS", new JSONArray().put(stub.backend.data().getJSONArray("accounts").getJSONObject(0)).toString())
                .putExtra("CUSTOMER_ID", "5001").putExtra("PAYMENT_MODE", "Bank Account").putExtra("MODE_ID", "1").putExtra("TYPE_NAME", "bank transfer");
        stub.backend.data().getJSONArray("accounts").remove(0);
        AccountListActivity screen = Robolectric.buildActivity(AccountListActivity.class, viewAll).setup().get();
        shadowOf(getMainLooper()).idle();

        Button deactivate = screen.accountList.getChildAt(0).findViewById(R.id.btn_activate);
        deactivate.performClick();
        // A failure is reported in an AlertDialog rather than a toast. The button keeping
        // DEACTIVATE shows the row is left unchanged.
        TestScreens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("No such account", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals("DEACTIVATE", deactivate.getText().toString());
    }
}
