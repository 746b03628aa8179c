/*
 * Drives the wallet screen under Robolectric against the stub backend and checks what it shows for
 * a number that has a wallet and for one that does not. The wallet helper stores the mobile number
 * in the preferences and then builds the activity. It waits until the amount view has text, which
 * means the backend's answer has been bound. It then drains the main looper so the transaction
 * list is laid out before the tests read its rows.
 */
package com.example.hp.yaantrabuyback.activity.userAuth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.StubBackendRule;
import com.example.hp.yaantrabuyback.TestScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import yaantra.phoneCash.appDiagnose.R;

/** My Wallet: the balance, its message and the transactions of the logged-in number. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {
    /**
     * The rule supplies the stub backend the screen talks to. The expected message, amount and
     * rows all come from the data it seeds.
     */
    @Rule
    public StubBackendRule stub = new StubBackendRule();

    private MyWalletActivity wallet(String mobile) {
        // commit() writes at once, so the number is already in the preferences when setup()
        // creates the screen below.
        RuntimeEnvironment.getApplication().getSharedPreferences("YaantraBuyBackV2yaantra.phoneCash.appDiagnose", Context.MODE_PRIVATE)
                .edit().putString("MobileNumber", mobile).commit();
        MyWalletActivity screen = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        // The amount is filled from the backend's reply, so waiting for non-empty text replaces a
        // fixed delay; an empty view means the answer has not arrived.
        TestScreens.waitFor(() -> ((TextView) screen.findViewById(R.id.txt_total_wallet_amount)).length() > 0);
        // Idling lets the RecyclerView lay out its children; without it getChildAt(0) in the first
        // test could return null.
        shadowOf(screen.getMainLooper()).idle();
        return screen;
    }

    /**
     * Reads a TextView below any root, so the same helper serves the whole window and a single
     * list row.
     */
    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBalanceAndEachTransaction() {
        MyWalletActivity screen = wallet("9876543210");

        assertEquals("Wallet balance of Asha Verma", text(screen.getWindow().getDecorView(), R.id.txt_msg_label));
        assertEquals("235", text(screen.getWindow().getDecorView(), R.id.txt_total_wallet_amount));
        RecyclerView list = screen.findViewById(R.id.listView);
        // The seeded wallet holds three transactions; only the first row is checked field by
        // field.
        assertEquals(3, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("Credit", text(first, R.id.txt_wallet_type));
        assertEquals("Date: 05-11-2026", text(first, R.id.txt_wallet_date));
        assertEquals("SR100105", text(first, R.id.txt_wallet_reference_no));
        assertEquals("300", text(first, R.id.txt_wallet_lead_cost));
        assertEquals("45", text(first, R.id.txt_wallet_commission));
        // The total is the lead cost plus the commission: 300 + 45 = 345.
        assertEquals("345", text(first, R.id.txt_wallet_total_cost));
    }

    @Test
    public void aNumberWithoutAWalletShowsWhyAndNoList() {
        MyWalletActivity screen = wallet("9123456780");

        assertEquals("Wallet is not active for this number", text(screen.getWindow().getDecorView(), R.id.txt_msg_label));
        assertEquals("0", text(screen.getWindow().getDecorView(), R.id.txt_total_wallet_amount));
        // For a number without a wallet the list is given no adapter at all, not an empty one, so
        // the check is for null rather than an item count of zero.
        assertNull(((RecyclerView) screen.findViewById(R.id.listView)).getAdapter());
    }
}
