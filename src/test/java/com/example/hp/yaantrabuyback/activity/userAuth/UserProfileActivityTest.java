/*
 * Tests the profile screen against the stub backend for the customer a login would leave in the
 * preferences, given as a CustomerID and a guid. The profile request carries the guid, and a guid
 * that does not match the stub's record for the customer is answered with not found. Each test
 * waits for the image label to get text as the sign that the profile has arrived. It then checks
 * the details and the payout-mode list, the address edit that comes back as an activity result and
 * reloads, and a picked photo cropped to a square.
 */
package com.example.hp.yaantrabuyback.activity.userAuth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.StubBackendRule;
import com.example.hp.yaantrabuyback.TestScreens;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.util.AppConstants;
import stub.backend.StubBackend;
import yaantra.phoneCash.appDiagnose.R;

/** My Profile: the customer's details and payout accounts, the address edit and a new photo. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {
    /**
     * The rule seeds the customer 5001 with its guid, details and payout accounts that the checks
     * below expect.
     */
    @Rule
    public StubBackendRule stub = new StubBackendRule();

    /** The screen for the customer a login left in the preferences. */
    private UserProfileActivity profile(String customerId, String guid) {
        // Both keys are committed before setup() so the screen finds them when it builds its
        // profile request.
        RuntimeEnvironment.getApplication().getSharedPreferences("YaantraBuyBackV2yaantra.phoneCash.appDiagnose", Context.MODE_PRIVATE)
                .edit().putString("CustomerID", customerId).putString("guid", guid).commit();
        // Built without waiting; each test decides what to wait for, since the refused case never
        // fills the profile.
        return Robolectric.buildActivity(UserProfileActivity.class).setup().get();
    }

    private String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCustomerAndThePayoutAccountsWithoutCash() throws Exception {
        UserProfileActivity screen = profile("5001", "c1d2e3f4");
        // The image label is filled from the reply, so non-empty text means the profile has been
        // bound.
        TestScreens.waitFor(() -> text(screen, R.id.txt_userImage).length() > 0);

        assertEquals("Asha Verma", text(screen, R.id.txt_personal_info));
        assertEquals("9876543210", text(screen, R.id.txt_mobile));
        assertEquals("asha.verma@example.com", text(screen, R.id.txt_email));
        assertEquals("Asha Verma\n12 Lake Road, Near City Mall\nPune 411001\nMobile No. 9876543210", text(screen, R.id.txt_shipping_address));
        // With no photo on record the screen shows the default avatar resource.
        assertEquals(R.drawable.default_user_avatar, shadowOf(((ImageView) screen.findViewById(R.id.profile_image)).getDrawable()).getCreatedFromResId());
        JSONObject request = stub.backend.last(AppConstants.PROFILE_URL).json();
        // The request identifies the customer by the guid from the preferences, not by the
        // CustomerID.
        assertEquals("c1d2e3f4", request.getString("GUID"));

        RecyclerView accounts = screen.findViewById(R.id.payment_option);
        // Idling lets the payout list lay out its rows before getChildAt is used.
        shadowOf(screen.getMainLooper()).idle();
        // Four payout modes are listed; bank and UPI have saved accounts, and the wallet row shows
        // the not-added message.
        assertEquals(4, accounts.getAdapter().getItemCount());
        assertEquals("Bank A/C No. 00987654321", ((TextView) accounts.getChildAt(0).findViewById(R.id.txt_no_of_account)).getText().toString());
        assertEquals("UPI ID asha.verma@upi", ((TextView) accounts.getChildAt(1).findViewById(R.id.txt_no_of_account)).getText().toString());
        assertEquals("Mobile Wallet", ((TextView) accounts.getChildAt(2).findViewById(R.id.text_payment)).getText().toString());
        assertEquals("You have not added account yet", ((TextView) accounts.getChildAt(2).findViewById(R.id.txt_no_of_account)).getText().toString());
        // the row view of a mode without an account, reused for one with a saved account, offers View All again
        RecyclerView.ViewHolder reused = accounts.findViewHolderForAdapterPosition(2);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) accounts.getAdapter()).bindViewHolder(reused, 0);
        // Binding position 0 onto the holder that showed the empty wallet row checks that the
        // adapter resets both the text and the View All visibility, rather than keeping the old
        // row's state.
        assertEquals("Bank A/C No. 00987654321", ((TextView) reused.itemView.findViewById(R.id.txt_no_of_account)).getText().toString());
        assertEquals(View.VISIBLE, reused.itemView.findViewById(R.id.btn_viewAll).getVisibility());
    }

    @Test
    public void anotherCustomersIdIsRefused() {
        // The guid does not match the stub's record for 5001, so the stub answers with customer
        // not found.
        profile("5001", "a9b8c7d6");

        TestScreens.waitFor(() -> "Customer not found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void editAddressOpensTheAddressPageAndItsResultReloadsTheProfile() throws Exception {
        UserProfileActivity screen = profile("5001", "c1d2e3f4");
        TestScreens.waitFor(() -> text(screen, R.id.txt_userImage).length() > 0);

        screen.findViewById(R.id.relativeEditPersonalInfo).performClick();
        ShadowActivity.IntentForResult address = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AddressPageActivity.class.getName(), address.intent.getComponent().getClassName());
        // The result below is delivered under this same request code, so it has to be the one the
        // screen handles for the address edit.
        assertEquals(415, address.requestCode);
        // The edit opens the address page with an empty mobile number and isNewUser false, unlike
        // the OTP screen's new-user call.
        assertEquals("", address.intent.getStringExtra("mobileNumber"));
        assertEquals(false, address.intent.getBooleanExtra("isNewUser", true));

        // what the address page saved for the customer
        stub.backend.data().getJSONArray("customers").getJSONObject(0).put("Address", "7 Hill View").put("PinCode", "411007");
        // A RESULT_OK for the address request makes the screen fetch the profile again, so the
        // changed address and pin code appear.
        shadowOf(screen).receiveResult(address.intent, Activity.RESULT_OK, null);
        TestScreens.waitFor(() -> text(screen, R.id.txt_shipping_address).contains("7 Hill View"));
        assertTrue(text(screen, R.id.txt_shipping_address).contains("Pune 411007"));
    }

    @Test
    public void aNewPhotoIsShownCroppedToASquare() {
        UserProfileActivity screen = profile("5001", "c1d2e3f4");
        TestScreens.waitFor(() -> text(screen, R.id.txt_userImage).length() > 0);

        screen.findViewById(R.id.capture_btn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // The capture button offers a chooser rather than opening one source directly.
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        // A 40x24 bitmap in the "data" extra is handed back as the picked photo; the screen crops
        // it to the shorter side, giving 24x24.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(40, 24, Bitmap.Config.ARGB_8888));
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, photo);

        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.profile_image)).getDrawable()).getBitmap();
        assertEquals(24, shown.getWidth());
        assertEquals(24, shown.getHeight());
    }
}
