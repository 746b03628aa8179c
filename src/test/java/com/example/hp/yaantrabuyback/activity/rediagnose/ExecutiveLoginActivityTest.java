/*
 * Drives the executive IMEI screen in Robolectric against the stub backend. Each test types an
 * IMEI, clicks submit and checks what follows. A registered IMEI stores the IMEI and model code in
 * the SessionManager singleton, posts an ExecutiveLogin request and moves on to
 * CustomerReportCardFirstActivity with a validity flag. An unregistered one keeps the screen open
 * under the server's message, and malformed input is rejected before any request is sent.
 */
package com.example.hp.yaantrabuyback.activity.rediagnose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.StubBackendRule;
import com.example.hp.yaantrabuyback.TestScreens;
import com.example.hp.yaantrabuyback.activity.MainTestActivityTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.session.SessionManager;
import yaantra.phoneCash.appDiagnose.R;

/** The executive's IMEI check, opened by the home screen's Sell button. */
@RunWith(RobolectricTestRunner.class)
public class ExecutiveLoginActivityTest {
    @Rule
    public StubBackendRule stub = new StubBackendRule();

    ExecutiveLoginActivity screen;

    @Before
    public void openFromSell() {
        // Runs before the activity is built, so the session state it prepares is already there
        // when the screen's create and resume steps read it.
        MainTestActivityTest.detectedPhoneInSession();
        screen = Robolectric.buildActivity(ExecutiveLoginActivity.class).setup().get();
    }

    /**
     * Works on whatever screen the field currently holds, so reassigning screen redirects later
     * submits to the new activity.
     */
    void submit(String imei) {
        ((EditText) screen.findViewById(R.id.et_IMEI)).setText(imei);
        screen.findViewById(R.id.submit_btn).performClick();
    }

    @Test
    public void aKnownImeiOpensTheProductValidation() throws Exception {
        submit("356938035643809");

        Intent next = TestScreens.nextStartedActivity();
        assertEquals(CustomerReportCardFirstActivity.class.getName(), next.getComponent().getClassName());
        // The boolean extra carries the validity verdict: true here, and false for the other-model
        // and blocked IMEIs below.
        assertTrue(next.getBooleanExtra("customerReportDataJson", false));
        assertTrue(screen.isFinishing());
        SessionManager session = SessionManager.getInstance();
        assertEquals("356938035643809", session.getImei());
        assertEquals("G960F", session.getModelCode());
        // last returns the most recent request the backend received under that name; its JSON body
        // must carry the product id and the typed IMEI.
        JSONObject sent = stub.backend.last("ExecutiveLogin").json();
        assertEquals("1001", sent.getString("PId"));
        assertEquals("356938035643809", sent.getString("IMEINO"));
    }

    @Test
    public void anImeiOfAnotherModelOrABlockedOneOpensTheValidationMarkedInvalid() {
        submit("352099001761481");
        assertFalse(TestScreens.nextStartedActivity().getBooleanExtra("customerReportDataJson", true));

        // The first submit finished the previous screen, so a fresh one is built for the second
        // IMEI; the default of true in getBooleanExtra makes the check fail if the extra is
        // missing.
        screen = Robolectric.buildActivity(ExecutiveLoginActivity.class).setup().get();
        submit("490154203237518");
        Intent next = TestScreens.nextStartedActivity();
        assertEquals(CustomerReportCardFirstActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("customerReportDataJson", true));
    }

    @Test
    public void anUnknownImeiShowsTheServersMessageAndStays() {
        submit("860123456789014");

        // The error dialog appears only after the backend reply arrives, so the test waits for a
        // dialog whose message view exists before reading it.
        TestScreens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("IMEI Not Registered", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void anEmptyZeroOrMistypedImeiIsRefusedWithoutAsking() {
        EditText imei = screen.findViewById(R.id.et_IMEI);
        submit("");
        assertEquals("Please Enter 15 Digit IMEI Number", imei.getError().toString());
        submit("000000000000000");
        assertEquals("Please enter correct IMEI", imei.getError().toString());
        // Differs from the accepted IMEI only in its last digit, yet gets the same error as the
        // all-zero one.
        submit("356938035643808");
        assertEquals("Please enter correct IMEI", imei.getError().toString());

        // Because all three inputs were refused locally, the backend must have received no request
        // at all.
        assertTrue(stub.backend.received().isEmpty());
    }
}
