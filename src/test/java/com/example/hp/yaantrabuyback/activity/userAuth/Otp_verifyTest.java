/*
 * Exercises the OTP screen end to end against the stub backend. Each screen is opened with an
 * OtpData extra carrying the recipient, a target screen name and a type, and it sends a code by
 * itself at startup. The open helper waits for the toast that follows that send, sent reads back
 * what the stub stored for the recipient, and type fills the code field. Typing alone starts
 * verification, since no test presses proceed after a full code. The tests then check which
 * activity starts, what requests the stub received, and what the screen leaves in preferences or
 * as its result.
 */
package com.example.hp.yaantrabuyback.activity.userAuth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.MainActivity;
import com.example.hp.yaantrabuyback.StubBackendRule;
import com.example.hp.yaantrabuyback.TestScreens;
import com.example.hp.yaantrabuyback.activity.PhonePriceActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.session.OtpData;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import yaantra.phoneCash.appDiagnose.R;

/** The OTP screen: the first OTP sent at once, resends, the code typed or caught from the SMS, and where a verified user goes. */
@RunWith(RobolectricTestRunner.class)
public class Otp_verifyTest {
    /**
     * A fresh stub per test, so the codes, the request log and the service switches changed in one
     * test do not leak into the next.
     */
    @Rule
    public StubBackendRule stub = new StubBackendRule();

    /** Opens the screen as its callers do and waits for the OTP the screen asks for at once. */
    private Otp_verify open(String to, String target, int type) {
        // OtpData takes the recipient, the target screen name and the type in that order; type 1
        // switches to the retailer flow, as the later tests show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Otp_verify.class).putExtra("Data", new OtpData(to, target, type));
        // The toast count is taken before the build, so the wait below catches only the toast that
        // follows this screen's first send.
        int toasts = ShadowToast.shownToastCount();
        Otp_verify screen = Robolectric.buildActivity(Otp_verify.class, intent).setup().get();
        TestScreens.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        return screen;
    }

    /** The code the stub sent, as the phone receives it. */
    private JSONObject sent(String to) throws Exception {
        // The stub keeps one entry per recipient under "otps", holding the code, the full message
        // and the channel used. Once a code is consumed, optString with the default "used" returns
        // "used", as the checks below rely on.
        return stub.backend.data().getJSONObject("otps").getJSONObject(to);
    }

    private void type(Otp_verify screen, String code) {
        ((EditText) screen.findViewById(R.id.otp)).setText(code);
    }

    @Test
    public void theCodeTypedForALoggedInNumberIsVerifiedAndOpensHome() throws Exception {
        // An empty target with type 0 is the customer flow; for the stub's registered number it
        // ends on the home screen.
        Otp_verify screen = open("9876543210", "", 0);
        assertEquals("OTP has been sent", ShadowToast.getTextOfLatestToast());
        assertEquals("Please type the verification code sent to 9876543210", ((TextView) screen.findViewById(R.id.area_code)).getText().toString());
        JSONObject request = stub.backend.last("SendOtpSms").json();
        // Flag "2" and mobType "phonecashotp" are what an SMS send carries in the customer flow;
        // the retailer case below shows mobType changing for type 1.
        assertEquals("2", request.getString("Flag"));
        assertEquals("phonecashotp", request.getString("mobType"));

        // Setting the text is the only action here, so verification has to start from the text
        // change.
        type(screen, sent("9876543210").getString("OTP"));

        Intent home = TestScreens.nextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("intentExecutive", home.getStringExtra("intentType"));
        // optString falls back to "used" when no code is left for the number, which shows the
        // verified code was consumed.
        assertEquals(sent("9876543210").optString("OTP", "used"), "used");
        assertEquals("9876543210", stub.backend.last("VerifyOtp").json().getString("mobileNo"));
        // CustomerID 5001 ends up in the preferences after verification, where other screens read
        // the logged-in customer.
        assertEquals("5001", screen.getSharedPreferences("YaantraBuyBackV2yaantra.phoneCash.appDiagnose", Context.MODE_PRIVATE).getString("CustomerID", ""));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void dataWithoutAMobileOpensTheScreenAndAsksForNoCode() {
        // Built directly rather than through open, because with a null recipient no send happens
        // and no toast would come to wait for.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Otp_verify.class).putExtra("Data", new OtpData(null, "", 0));
        Otp_verify screen = Robolectric.buildActivity(Otp_verify.class, intent).setup().get();

        // The label ends right after "sent to " with nothing appended, and no SMS request reaches
        // the stub.
        assertEquals("Please type the verification code sent to ", ((TextView) screen.findViewById(R.id.area_code)).getText().toString());
        assertNull(stub.backend.last("SendOtpSms"));
    }

    @Test
    public void anEmailAddressGetsItsCodeByEmail() throws Exception {
        // An email recipient goes through SendOtpEmail with Flag "5", and no SMS request is made.
        open("asha.verma@example.com", "", 0);

        assertEquals("OTP has been sent", ShadowToast.getTextOfLatestToast());
        assertEquals("5", stub.backend.last("SendOtpEmail").json().getString("Flag"));
        assertNull(stub.backend.last("SendOtpSms"));
    }

    @Test
    public void resendWaitsAMinuteThenSendsANewCodeByCallAndTheOldOneNoLongerWorks() throws Exception {
        Otp_verify screen = open("9876543210", "", 0);
        String first = sent("9876543210").getString("OTP");
        TextView call = screen.findViewById(R.id.resend_call);
        // Two seconds in, the countdown is running: the call button is disabled and the resend
        // label shows the time left.
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(call.isEnabled());
        assertTrue(((TextView) screen.findViewById(R.id.resend)).getText().toString().startsWith("Resend code to SMS/Call in "));

        // Another 60 seconds, 62 in all, passes the one-minute wait, so the call button becomes
        // enabled.
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(call.isEnabled());
        assertEquals("OTP Resend Via Call", call.getText().toString());
        // A partial code is typed first so the check below can see the resend clearing the field.
        type(screen, "12");
        int toasts = ShadowToast.shownToastCount();
        call.performClick();
        assertEquals("", ((EditText) screen.findViewById(R.id.otp)).getText().toString());
        // The resend is answered asynchronously like the first send, so the test waits for its
        // toast; the button is disabled again as the countdown restarts.
        TestScreens.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertFalse(call.isEnabled());
        assertEquals("SendOtpCall", sent("9876543210").getString("Via"));

        // If the stub issued the same six digits again, the old code is bumped by one modulo
        // 1000000 so it still differs from the new one; for example 999999 becomes 000000 through
        // %06d.
        String stale = first.equals(sent("9876543210").getString("OTP")) ? String.format("%06d", (Integer.parseInt(first) + 1) % 1000000) : first;
        type(screen, stale);
        TestScreens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Invalid OTP, kindly enter the code sent to 9876543210", message.getText().toString());
        // A rejected code must stop before the registration check and keep the screen open.
        assertNull(stub.backend.last("CheckRegistration"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aShortCodeIsRefusedWithoutAskingTheServer() {
        Otp_verify screen = open("9876543210", "", 0);
        // Five digits fail the local six-digit check, so no VerifyOtp request is made.
        type(screen, "12345");
        screen.findViewById(R.id.btn_proceed).performClick();

        assertEquals("Kindly enter 6 digit no. valid OTP", ShadowToast.getTextOfLatestToast());
        assertNull(stub.backend.last("VerifyOtp"));
    }

    @Test
    public void theCodeFromTheRetrievedSmsTakesANewNumberToThePriceScreen() throws Exception {
        Otp_verify screen = open("9811122233", "PhonePriceActivity", 0);
        // The broadcast carries the whole SMS text the stub produced, so the screen has to take
        // the code out of the message itself.
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, sent("9811122233").getString("Message"));
        RuntimeEnvironment.getApplication().sendBroadcast(sms);

        // A number the stub does not know, with the target "PhonePriceActivity", goes to the price
        // screen with the number as CUSTOMER_MOBILE_NO.
        Intent price = TestScreens.nextStartedActivity();
        assertEquals(sent("9811122233").optString("OTP", "used"), "used");
        assertEquals(PhonePriceActivity.class.getName(), price.getComponent().getClassName());
        assertEquals("9811122233", price.getStringExtra("CUSTOMER_MOBILE_NO"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void otherTargetsGoToTheAddressPageOrBackToTheCaller() throws Exception {
        // The same unknown number with an empty target goes to the address page, flagged as a new
        // user.
        Otp_verify screen = open("9811122233", "", 0);
        type(screen, sent("9811122233").getString("OTP"));
        Intent address = TestScreens.nextStartedActivity();
        assertEquals(AddressPageActivity.class.getName(), address.getComponent().getClassName());
        assertEquals("9811122233", address.getStringExtra("mobileNumber"));
        assertTrue(address.getBooleanExtra("isNewUser", false));

        // With this target name the screen starts nothing; it finishes with RESULT_OK and
        // IS_MOBILE_VERIFIED set in its result.
        screen = open("9123456780", "PaytmActivity", 0);
        type(screen, sent("9123456780").getString("OTP"));
        Otp_verify paytm = screen;
        TestScreens.waitFor(paytm::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(paytm).getResultCode());
        assertTrue(shadowOf(paytm).getResultIntent().getBooleanExtra("IS_MOBILE_VERIFIED", false));

        // CheckRegistration requests are counted before the retailer case; an unchanged count
        // afterwards shows that the retailer flow skips that check.
        int checks = (int) stub.backend.received().stream().filter(r -> r.endpoint.equals("CheckRegistration")).count();
        screen = open("9876543210", "", 1);
        assertEquals("PhoneCashRetailer", stub.backend.last("SendOtpSms").json().getString("mobType"));
        type(screen, sent("9876543210").getString("OTP"));
        Otp_verify retailer = screen;
        TestScreens.waitFor(() -> "OTP verified".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(retailer.isFinishing());
        assertEquals(checks, stub.backend.received().stream().filter(r -> r.endpoint.equals("CheckRegistration")).count());
    }

    @Test
    public void sendErrorsShowTheirMessages() throws Exception {
        // An eleven-digit number draws the stub's invalid-number message in place of the sent
        // toast.
        open("98111222334", "", 0);
        assertEquals("Invalid mobile number", ShadowToast.getTextOfLatestToast());

        // Turning the stub's SMS service off makes it answer with the not-working message. It is
        // turned back on so the retailer case below can send.
        stub.backend.data().getJSONObject("otpService").put("SendOtpSms", false);
        open("9811122233", "", 0);
        assertEquals("OTP service not working !", ShadowToast.getTextOfLatestToast());
        stub.backend.data().getJSONObject("otpService").put("SendOtpSms", true);

        // a retailer number no customer has: the dialog's OK closes the screen with the result
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Otp_verify.class).putExtra("Data", new OtpData("9811122233", "", 1));
        // Built directly rather than through open, because this case ends in a dialog, not a
        // toast.
        Otp_verify screen = Robolectric.buildActivity(Otp_verify.class, intent).setup().get();
        TestScreens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No retailer found against this 9811122233 account", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the OK click posted, so the finish and the result intent are in
        // place before the checks.
        shadowOf(screen.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("IS_ACCOUNT_ADDED", false));
    }
}
