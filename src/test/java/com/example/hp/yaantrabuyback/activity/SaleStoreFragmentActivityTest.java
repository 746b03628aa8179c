/*
 * Checks SaleStoreFragmentActivity's choice between home pickup and handing the phone over at a
 * store. The fragment the screen starts with and the toolbar title depend on the session. A
 * session holding only a mobile number gets "Profile" and the address form, while a signed-in
 * customer gets "Pickup Details" and the pickup slots. The two buttons then swap the fragment in
 * R.id.fragment_activity, which shown reads after idling the looper so pending fragment
 * transactions have been committed.
 */
package com.example.hp.yaantrabuyback.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.example.hp.yaantrabuyback.StubBackendRule;
import com.example.hp.yaantrabuyback.TestScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.checkout.AddressFragment;
import app.checkout.DateTimeFragment;
import app.checkout.RegisteredCustomer;
import app.checkout.StoreLocatorFragment;
import app.session.SessionManager;
import yaantra.phoneCash.appDiagnose.R;

/** Choosing how the phone is handed over: home pickup or at a store. */
@RunWith(RobolectricTestRunner.class)
public class SaleStoreFragmentActivityTest {
    @Rule
    public StubBackendRule stub = new StubBackendRule();

    private static Fragment shown(SaleStoreFragmentActivity screen) {
        // Fragment transactions are committed on the main looper, so idling first makes
        // findFragmentById see the latest choice.
        shadowOf(getMainLooper()).idle();
        return screen.getSupportFragmentManager().findFragmentById(R.id.fragment_activity);
    }

    @Test
    public void withoutACompleteProfileHomePickupAsksForTheAddressAndAtStoreSearchesStores() {
        // Saving only a mobile number leaves the profile incomplete, which makes home pickup ask
        // for the address.
        SessionManager.getInstance().saveMobileNumber("9000012345");
        SaleStoreFragmentActivity screen = Robolectric.buildActivity(SaleStoreFragmentActivity.class).setup().get();
        assertEquals("Profile", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
        assertTrue(shown(screen) instanceof AddressFragment);

        screen.findViewById(R.id.btn_at_store).performClick();
        assertTrue(shown(screen) instanceof StoreLocatorFragment);
        screen.findViewById(R.id.btn_from_home).performClick();
        assertTrue(shown(screen) instanceof AddressFragment);
    }

    @Test
    public void withACompleteProfileHomePickupShowsTheSlots() throws Exception {
        // Signs customer 5001 in against the stub backend, giving a complete profile.
        RegisteredCustomer.signIn(stub.backend, "5001");
        SaleStoreFragmentActivity screen = Robolectric.buildActivity(SaleStoreFragmentActivity.class).setup().get();
        assertEquals("Pickup Details", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
        assertTrue(shown(screen) instanceof DateTimeFragment);

        screen.findViewById(R.id.btn_at_store).performClick();
        // Switching to the store and back must restore the slots rather than the address form.
        screen.findViewById(R.id.btn_from_home).performClick();
        assertTrue(shown(screen) instanceof DateTimeFragment);
        // The pickup dates request is asynchronous, so the test waits for it before checking that
        // it carries the signed-in customer's id.
        TestScreens.waitFor(() -> stub.backend.last("GetPickupDates") != null);
        assertEquals("5001", stub.backend.last("GetPickupDates").json().getString("CustomerId"));
    }
}
