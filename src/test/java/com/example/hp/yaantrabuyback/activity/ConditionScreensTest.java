/*
 * Drives the physical-condition screen, the accessory screen and the price screen under
 * Robolectric. Each test checks the Y/N flags and the age that the screens write into the shared
 * SessionManager singleton, and the intent that each Next or Sell starts. Tests click views, then
 * call started() to run the main looper and take the next launched intent, so a null result means
 * nothing was launched. Whether a mobile number is stored in the app's preferences decides the
 * route: with one, Next goes straight to the price screen; without one, it asks for the number in
 * a dialog.
 */
package com.example.hp.yaantrabuyback.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.MainActivity;
import com.example.hp.yaantrabuyback.StubBackendRule;
import com.example.hp.yaantrabuyback.TestScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.session.SessionManager;
import yaantra.phoneCash.appDiagnose.R;

/** The physical-condition and accessory screens, and the price screen they lead to. */
@RunWith(RobolectricTestRunner.class)
public class ConditionScreensTest {
    /**
     * JUnit applies this rule around every test; this file never reads the field.
     */
    @Rule
    public StubBackendRule stub = new StubBackendRule();

    /**
     * This is the same singleton the screens write to, so the test reads each flag back after the
     * clicks. Tests 4 and 5 set the base price here before the price screen is built.
     */
    private final SessionManager session = SessionManager.getInstance();

    /**
     * Runs the main looper first so that any posted startActivity call has run, then pops the next
     * intent from the application's queue. Each call consumes that intent, so a second call
     * returns the following intent or null.
     */
    private static Intent started() {
        shadowOf(getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Uses commit rather than apply, so the number is written before the activity reads it during
     * setup().
     */
    private static void storeMobileNumber(String number) {
        RuntimeEnvironment.getApplication().getSharedPreferences("YaantraBuyBackV2yaantra.phoneCash.appDiagnose", Context.MODE_PRIVATE)
                .edit().putString("MobileNumber", number).commit();
    }

    @Test
    public void physicalDefectsGoToTheSessionAndNextOpensThePriceScreenAgainAfterBack() {
        // With a number stored, Next opens the price screen instead of the mobile-number dialog;
        // compare the second test.
        storeMobileNumber("9876543210");
        ActivityController<DeviceConditionFirstActivity> controller = Robolectric.buildActivity(DeviceConditionFirstActivity.class).setup();
        DeviceConditionFirstActivity screen = controller.get();

        // Ticking scratches reveals the scratch-type radio group. Pressing Next with no type
        // picked shows an error dialog and starts nothing.
        screen.findViewById(R.id.scratches_check).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.radioGroup1).getVisibility());
        screen.nextButton.performClick();
        TextView error = ShadowDialog.getLatestDialog().findViewById(R.id.error_message);
        assertEquals("Please check scratches type !", error.getText().toString());
        assertNull(started());

        // The second radio button counts as big scratches: the session ends with small "N" and big
        // "Y".
        screen.findViewById(R.id.scratches_radioButton2).performClick();
        screen.findViewById(R.id.dot_check).performClick();
        screen.findViewById(R.id.breakage_check).performClick();
        screen.nextButton.performClick();
        Intent price = started();
        assertEquals(PhonePriceActivity.class.getName(), price.getComponent().getClassName());
        assertEquals("9876543210", price.getStringExtra("CUSTOMER_MOBILE_NO"));
        assertEquals("N", session.getSmallScratches());
        assertEquals("Y", session.getBigScratches());
        assertEquals("Y", session.getSpot());
        assertEquals("Y", session.getDamage());

        // back from the price screen: Next works again
        assertFalse(screen.nextButton.isEnabled());
        // Next is disabled once the price screen is launched, and it is enabled again only when
        // the screen resumes.
        controller.pause().resume();
        assertTrue(screen.nextButton.isEnabled());

        // Back resets the defect flags in the session to "N".
        screen.onBackPressed();
        assertEquals("N", session.getBigScratches());
        assertEquals("N", session.getSpot());
        assertEquals("N", session.getDamage());
    }

    @Test
    public void accessoriesAndThePickedAgeGoToTheSessionAndWithoutANumberTheMobileDialogShows() {
        // No number is stored in this test, so the final Next must show the dialog.
        DeviceConditionActivity screen = Robolectric.buildActivity(DeviceConditionActivity.class).setup().get();
        // Together these two clicks give NoBox "N", NoCharger "Y" and NoBill "N", as checked
        // below. The bill click also reveals the age selector.
        screen.findViewById(R.id.brand_check).performClick();
        screen.findViewById(R.id.btn_is_bill).performClick();
        assertEquals(View.VISIBLE, screen.ageSelectLayout.getVisibility());

        // a bill without an age: the age sheet opens and nothing else
        screen.nextButton.performClick();
        // Running the looper lets the bottom sheet reach its expanded state. The null check that
        // follows shows that no dialog opened.
        shadowOf(getMainLooper()).idle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, DeviceConditionActivity.bottomSheet.getState());
        assertNull(ShadowDialog.getLatestDialog());

        // Measuring and laying out the list makes it create view holders; otherwise
        // findViewHolderForAdapterPosition returns null. Position 1 holds "3-6 Months".
        RecyclerView ages = screen.findViewById(R.id.recyclerView);
        ages.measure(0, 0);
        ages.layout(0, 0, 1000, 1000);
        ages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_radio).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("3-6 Months", DeviceConditionActivity.ageText.getText().toString());
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, DeviceConditionActivity.bottomSheet.getState());
        // The session stores the age with its spaces removed, so the label "3-6 Months" becomes
        // "3-6Months".
        assertEquals("3-6Months", session.getAge());
        assertEquals("N", session.getNoBox());
        assertEquals("Y", session.getNoCharger());
        assertEquals("N", session.getNoBill());

        // The age is now set and no number is stored, so Next shows the mobile-number dialog
        // instead of starting an activity.
        screen.nextButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.mobile_no_input).isShown());
        assertNull(started());
    }

    @Test
    public void withoutABillTheAgeIsTheOneThePickerStoresForTenMonthsAndNextOpensThePriceScreen() {
        storeMobileNumber("9876543210");
        DeviceConditionActivity screen = Robolectric.buildActivity(DeviceConditionActivity.class).setup().get();
        // Ticking the original charger gives NoCharger "N". Without a bill, no age is picked, yet
        // the session gets "10+Months".
        screen.findViewById(R.id.original_charger_check).performClick();
        screen.nextButton.performClick();

        assertEquals("10+Months", session.getAge());
        assertEquals("N", session.getNoCharger());
        Intent price = started();
        assertEquals(PhonePriceActivity.class.getName(), price.getComponent().getClassName());
        assertEquals("9876543210", price.getStringExtra("CUSTOMER_MOBILE_NO"));
        // After the launch, Next stays disabled until the screen resumes.
        assertFalse(screen.nextButton.isEnabled());
    }

    @Test
    public void thePriceScreenThanksAndItsSellButtonOpensTheCartWithoutAProduct() {
        // With a numeric base price, the price screen opens with a Thank You dialog.
        session.setBasePrice("9500");
        PhonePriceActivity screen = Robolectric.buildActivity(PhonePriceActivity.class).setup().get();
        AlertDialog thanks = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Thank You", ((TextView) thanks.findViewById(android.R.id.message)).getText().toString());

        // On this route, Sell opens the cart with the product_name "comeFromWithoutUpgrade" and a
        // price of "0".
        screen.findViewById(R.id.sell_btn).performClick();
        Intent cart = started();
        assertEquals(cartitemActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals("comeFromWithoutUpgrade", cart.getStringExtra("product_name"));
        assertEquals("0", cart.getStringExtra("price"));

        // The dialog's positive button goes home and finishes the price screen.
        thanks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPhoneWithoutAPriceIsOfferedForDonationWhichLeadsToThePickupChoice() {
        // A base price of "N/A" turns Sell into a donation offer.
        session.setBasePrice("N/A");
        PhonePriceActivity screen = Robolectric.buildActivity(PhonePriceActivity.class).setup().get();
        screen.findViewById(R.id.sell_btn).performClick();
        AlertDialog donate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) donate.findViewById(android.R.id.message)).getText().toString().contains("donate"));

        // Accepting opens the pickup-store choice and puts the IMEI checked below into the
        // session.
        donate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(SaleStoreFragmentActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("000000000000000", session.getImei());

        // This is the second Sell on the same screen; declining the offer goes home and finishes.
        screen.findViewById(R.id.sell_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
