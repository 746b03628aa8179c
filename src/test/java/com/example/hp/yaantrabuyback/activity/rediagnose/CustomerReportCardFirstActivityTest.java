/*
 * Tests the product validation screen shown after the IMEI check. Before every test the session
 * holds the phone from MainTestActivityTest plus a fixed IMEI. The intent's boolean extra says
 * whether the IMEI passed, and it decides whether Next can be used. When the session's
 * show-encrypted-OTP flag is "1", the screen offers the executive-code switch. A three-digit code
 * entered there is stored together with a code derived from it and the IMEI.
 */
package com.example.hp.yaantrabuyback.activity.rediagnose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.StubBackendRule;
import com.example.hp.yaantrabuyback.activity.MainTestActivityTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.session.SessionManager;
import yaantra.phoneCash.appDiagnose.R;

/** Product validation after the IMEI check, with the optional field-executive code. */
@RunWith(RobolectricTestRunner.class)
public class CustomerReportCardFirstActivityTest {
    @Rule
    public StubBackendRule stub = new StubBackendRule();

    @Before
    public void afterTheImeiCheck() {
        MainTestActivityTest.detectedPhoneInSession();
        SessionManager.getInstance().setImei("356938035643809");
    }

    CustomerReportCardFirstActivity open(boolean imeiValid) {
        // The extra key is the one the report card screens use, but here it carries a boolean:
        // true when the IMEI check passed.
        Intent intent = new Intent().putExtra("customerReportDataJson", imeiValid);
        return Robolectric.buildActivity(CustomerReportCardFirstActivity.class, intent).setup().get();
    }

    static String text(CustomerReportCardFirstActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aValidatedPhoneIsShownAndNextOpensTheQuestions() {
        CustomerReportCardFirstActivity screen = open(true);

        // Brand and model appear upper-cased and numbered, and the IMEI line shows the IMEI set in
        // the session.
        assertEquals("1. Brand : SAMSUNG", text(screen, R.id.txt_brand));
        assertEquals("2. Model : GALAXY S9", text(screen, R.id.txt_model));
        assertEquals("5. IMEI : 356938035643809", text(screen, R.id.txt_check_imei));
        // Without the show-encrypted-OTP flag the executive-code card stays hidden, and Next
        // stores an empty input code.
        assertEquals(View.GONE, screen.findViewById(R.id.have_otp_CardView).getVisibility());
        screen.findViewById(R.id.btn_next).performClick();

        assertEquals(CustomerReportCardThirdActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SessionManager.getInstance().getInputCode());
    }

    @Test
    public void theExecutivesCodeGivesTheOtpFromTheImei() {
        // Setting the flag to "1" before opening makes the code card visible, and turning the
        // switch on then shows the code entry card.
        SessionManager.getInstance().setShowEncryptedOtp("1");
        CustomerReportCardFirstActivity screen = open(true);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.have_otp_CardView).getVisibility());
        ((Switch) screen.findViewById(R.id.switchOtp)).setChecked(true);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fake_check_CardView).getVisibility());
        EditText code = screen.findViewById(R.id.et_code);

        // A code shorter than three digits puts an error on the field and starts no screen.
        code.setText("12");
        screen.findViewById(R.id.btn_next).performClick();
        assertEquals("Please enter 3 digit code", code.getError().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());

        code.setText("123");
        screen.findViewById(R.id.btn_next).performClick();
        assertEquals(CustomerReportCardThirdActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // IMEI groups 35/693/803 give 8,9,2; 123892 + 56479 = 180371, whose pairs give 9,3,8
        assertEquals("938", SessionManager.getInstance().getInputCode());
        // The typed code is kept unchanged as the verification code, apart from the derived input
        // code.
        assertEquals("123", SessionManager.getInstance().getVerificationCode());
    }

    @Test
    public void anImeiThatFailedTheCheckLeavesNextDisabled() {
        // After a failed IMEI check Next is disabled, and Reject just finishes the screen.
        CustomerReportCardFirstActivity screen = open(false);

        assertFalse(screen.findViewById(R.id.btn_next).isEnabled());
        screen.findViewById(R.id.btn_reject).performClick();
        assertTrue(screen.isFinishing());
    }
}
