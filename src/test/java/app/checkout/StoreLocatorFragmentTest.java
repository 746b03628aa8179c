/*
 * Checks the store search reached from the sale screen's at-store button. A pin code or name
 * search sends a SearchStores request to the stub backend and fills the store list. A row's
 * details button starts the offer screen with that store's id and name. Searching with both fields
 * empty is refused with a toast, and clearing a field hides and empties the list. A name with no
 * match toasts instead of listing.
 */
package app.checkout;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.StubBackendRule;
import com.example.hp.yaantrabuyback.TestScreens;
import com.example.hp.yaantrabuyback.activity.OfferDetailsActivity;
import com.example.hp.yaantrabuyback.activity.SaleStoreFragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.session.SessionManager;
import yaantra.phoneCash.appDiagnose.R;

/** Finding a store to sell at, by pin code or name. */
@RunWith(RobolectricTestRunner.class)
public class StoreLocatorFragmentTest {
    @Rule
    public StubBackendRule stub = new StubBackendRule();

    private StoreLocatorFragment stores() {
        // Only a mobile number is stored here, not the full profile RegisteredCustomer saves.
        SessionManager.getInstance().saveMobileNumber("9000012345");
        SaleStoreFragmentActivity host = Robolectric.buildActivity(SaleStoreFragmentActivity.class).setup().get();
        // The at-store button swaps the fragment container to the store locator. The idle runs
        // that transaction before the lookup.
        host.findViewById(R.id.btn_at_store).performClick();
        shadowOf(getMainLooper()).idle();
        return (StoreLocatorFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragment_activity);
    }

    @Test
    public void aPinListsItsStoresAndDetailsOpenTheStoresOffer() throws Exception {
        StoreLocatorFragment stores = stores();
        stores.pinCodeInput.setText("411001");
        stores.proceedButton.performClick();
        // Results arrive asynchronously, so the wait is for the adapter to exist and hold both
        // stores. The idle then lets the rows be laid out before the first child is read.
        TestScreens.waitFor(() -> stores.storeList.getAdapter() != null && stores.storeList.getAdapter().getItemCount() == 2);
        shadowOf(getMainLooper()).idle();

        View first = stores.storeList.getChildAt(0);
        assertEquals("Green Mobile Hub", ((TextView) first.findViewById(R.id.txt_store_name)).getText().toString());
        assertEquals("GM", ((TextView) first.findViewById(R.id.txt_store_short_name)).getText().toString());
        first.findViewById(R.id.btn_details).performClick();
        Intent offer = TestScreens.nextStartedActivity();
        assertEquals(OfferDetailsActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("S11", offer.getStringExtra("StoreId"));
        assertEquals("Green Mobile Hub", offer.getStringExtra("StoreName"));
        assertEquals("411001", stub.backend.last("SearchStores").json().getString("Pincode"));
    }

    @Test
    public void aNameWithNoStoreToastsNoneFoundAndClearingAFieldEmptiesTheList() {
        StoreLocatorFragment stores = stores();
        stores.proceedButton.performClick();
        assertEquals("Please enter area pin code or store name ! ", ShadowToast.getTextOfLatestToast());

        stores.nameInput.setText("phone");
        stores.proceedButton.performClick();
        TestScreens.waitFor(() -> stores.storeList.getAdapter() != null && stores.storeList.getAdapter().getItemCount() == 1);
        // Clearing the field alone, with no further search, is enough to hide and empty the list.
        stores.nameInput.setText("");
        assertEquals(View.GONE, stores.storeList.getVisibility());
        assertEquals(0, stores.storeList.getAdapter().getItemCount());

        stores.nameInput.setText("Book Corner");
        stores.proceedButton.performClick();
        TestScreens.waitFor(() -> "No stores found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, stores.storeList.getVisibility());
    }
}
