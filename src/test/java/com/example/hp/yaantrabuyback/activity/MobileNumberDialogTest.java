/*
 * Tests the mobile-number dialog that the accessory screen opens on Next when no number is stored.
 * Input that is not ten digits gets an error on the field, and the dialog stays open. A valid
 * number is saved in the session and sent to Otp_verify with an OtpData that names
 * PhonePriceActivity as its target. The OTP test reads the code the stub backend issued, types it
 * in and expects the price screen to follow.
 */
package com.example.hp.yaantrabuyback.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.example.hp.yaantrabuyback.StubBackendRule;
import com.example.hp.yaantrabuyback.TestScreens;
import com.example.hp.yaantrabuyback.activity.userAuth.Otp_verify;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.session.OtpData;
import app.session.SessionManager;
import app.util.AppConstants;
import yaantra.phoneCash.appDiagnose.R;

/** The mobile number asked before the price (DialogUtils.showMobileNumberDialog from the accessory screen). */
@RunWith(RobolectricTestRunner.class)
public class MobileNumberDialogTest {
    @Rule
    public StubBackendRule stub = new StubBackendRule();

    /**
     * submit() sets this field, and the tests use it to read what the screen launched.
     */
    private DeviceConditionActivity accessories;

    /** The accessory screen with no stored number: Next asks for it. */
    private Dialog submit(String mobile) {
        // Nothing is stored in the preferences, so Next on the new screen opens the dialog.
        accessories = Robolectric.buildActivity(DeviceConditionActivity.class).setup().get();
        accessories.findViewById(R.id.next_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mobile_no_input)).setText(mobile);
        dialog.findViewById(R.id.submit_btn).performClick();
        return dialog;
    }

    @Test
    public void aShortNumberIsRefused() {
        Dialog dialog = submit("98765");

        // Five digits are refused: the error is set on the field, the dialog stays open, and
        // nothing starts.
        assertEquals("Please enter 10 digit valid mobile number", ((EditText) dialog.findViewById(R.id.mobile_no_input)).getError().toString());
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(accessories).getNextStartedActivity());
    }

    @Test
    public void aNumberIsVerifiedByOtpAndARegisteredCustomerGetsThePriceWithTheStoredNumber() throws Exception {
        Dialog dialog = submit("9876543210");

        assertFalse(dialog.isShowing());
        assertEquals("9876543210", SessionManager.getInstance().getMobileNumber());
        Intent otp = shadowOf(accessories).getNextStartedActivity();
        // The OtpData parcelable carries the target screen's simple name and a type of 0.
        OtpData data = otp.getParcelableExtra("Data");
        assertEquals("PhonePriceActivity", data.getTargetActivity());
        assertEquals(0, data.getType());

        Otp_verify screen = Robolectric.buildActivity(Otp_verify.class, otp).setup().get();
        // Waits for the send to finish, so that the backend already holds the OTP read on the next
        // line.
        TestScreens.waitFor(() -> "OTP has been sent".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) screen.findViewById(R.id.otp)).setText(stub.backend.data().getJSONObject("otps").getJSONObject("9876543210").getString("OTP"));
        // No button is pressed; typing the OTP is enough to reach the price screen with the stored
        // number.
        Intent price = TestScreens.nextStartedActivity();
        assertEquals(PhonePriceActivity.class.getName(), price.getComponent().getClassName());
        assertEquals("9876543210", price.getStringExtra("CUSTOMER_MOBILE_NO"));
    }

    @Test
    public void theTestNumberIsVerifiedByOtpToo() {
        // The test number still goes through Otp_verify, and the stub records no CheckRegistration
        // request for it.
        submit(AppConstants.TEST_MOBILE_NUMBER);

        Intent otp = shadowOf(accessories).getNextStartedActivity();
        assertEquals(Otp_verify.class.getName(), otp.getComponent().getClassName());
        assertEquals(AppConstants.TEST_MOBILE_NUMBER, ((OtpData) otp.getParcelableExtra("Data")).getMobile());
        assertNull(stub.backend.last("CheckRegistration"));
    }
}
