/*
 * Checks StatusActivityNew, the report opened by the automatic run's Submit. Each test starts from
 * a detected Galaxy S9 in the session with a fixed IMEI and with the shared static result lists
 * emptied. One test runs the whole automatic flow through MainTestActivityTest and checks the
 * three result grids plus the report sent. The others cover going back offline and the retry
 * dialog shown when the backend refuses the product.
 */
package com.example.hp.yaantrabuyback.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.StubBackendRule;
import com.example.hp.yaantrabuyback.TestScreens;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import app.session.SessionManager;
import app.util.AppConstants;
import yaantra.phoneCash.appDiagnose.R;

/** The diagnostic report the automatic run's Submit opens: this run's results, and the report sent to the backend. */
@RunWith(RobolectricTestRunner.class)
public class StatusActivityNewTest {
    @Rule
    public StubBackendRule stub = new StubBackendRule();

    @Before
    public void newRun() {
        // Puts the detected phone into the session, so the report has a model title and product id
        // to send.
        MainTestActivityTest.detectedPhoneInSession();
        SessionManager.getInstance().setImei("356938035643809");
        // testResults and testItems are static and outlive a test, so they are emptied for each
        // new run.
        AppConstants.testResults = new ArrayList<>();
        AppConstants.testItems = new ArrayList<>();
    }

    /** The names of a grid's cells, as shown. */
    static String cells(StatusActivityNew report, int grid) {
        RecyclerView list = report.findViewById(grid);
        StringBuilder names = new StringBuilder();
        // Only cells laid out as children are read. Each name has its line breaks turned into
        // spaces and is followed by a comma, so two cells give "Touch,Screen Discoloration,".
        for (int i = 0; i < list.getChildCount(); i++) {
            View cell = list.getChildAt(i);
            names.append(((TextView) cell.findViewById(R.id.test_name)).getText().toString().replace('\n', ' ').trim()).append(',');
        }
        return names.toString();
    }

    @Test
    public void theReportShowsThisRunsResultsAndIsSaved() throws Exception {
        // runAndSubmit plays the automatic run to its Submit and returns the intent that opens
        // this report.
        Intent submitted = MainTestActivityTest.runAndSubmit();
        StatusActivityNew report = Robolectric.buildActivity(StatusActivityNew.class, submitted).setup().get();

        assertEquals("SAMSUNG SM-G960F", ((TextView) report.findViewById(R.id.title_head)).getText().toString());
        // Connectivity and biometrics, screen, and camera results fill three separate grids in
        // this order.
        assertEquals("Wifi,Bluetooth,GPS,Face ID,Fingerprint,", cells(report, R.id.item_listView));
        assertEquals("Touch,Screen Discoloration,", cells(report, R.id.item_listView1));
        assertEquals("Front Camera,Back Camera,", cells(report, R.id.item_listView2));

        // The toast text ends with a space, and the comparison must match it exactly.
        TestScreens.waitFor(() -> "Data has been saved successfully ".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject sent = stub.backend.last("SubmitDiagnosticReport").json();
        assertEquals("1001", sent.getString("PId"));
        assertEquals("356938035643809", sent.getString("imei"));
        // Passed tests are sent as "N" and failed ones as "Y": here both cameras, face ID and
        // fingerprint failed.
        assertEquals("N", sent.getString("WifiIssue"));
        assertEquals("N", sent.getString("TouchScreenIssue"));
        assertEquals("Y", sent.getString("FrontCameraIssue"));
        assertEquals("Y", sent.getString("BackCameraIssue"));
        assertEquals("Y", sent.getString("FaceIDIssue"));
        assertEquals("Y", sent.getString("FingerTouchIDIssue"));
        // The stub stores each accepted report, so exactly one entry means it was saved once.
        assertEquals(1, stub.backend.data().getJSONArray("reports").length());
    }

    @Test
    public void offlineBackBeforeTheReportIsSentShowsNothingMore() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline before the report can be sent.
        shadowOf(cm).setActiveNetworkInfo(null);
        StatusActivityNew report = Robolectric.buildActivity(StatusActivityNew.class).setup().get();
        report.findViewById(R.id.backBtn).performClick();

        // Three seconds of looper time runs any delayed callbacks, so a dialog posted late would
        // show up here.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(report.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void aRefusedReportShowsTheRetryDialogAndTryAgainSendsItAgain() {
        // The stub refuses product 9999, which makes the screen show the "Error Message" dialog.
        SessionManager.getInstance().setProductId("9999");
        StatusActivityNew report = Robolectric.buildActivity(StatusActivityNew.class).setup().get();

        TestScreens.waitFor(() -> ShadowDialog.getLatestDialog() != null && "Error Message".equals(MainTestActivityTest.title(ShadowDialog.getLatestDialog())));
        // A refused report is not stored, so the stub data has no reports key yet.
        assertFalse(stub.backend.data().has("reports"));
        // The product id is fixed before Try again is pressed, so the resend carries 1001 and is
        // accepted.
        SessionManager.getInstance().setProductId("1001");
        MainTestActivityTest.press(DialogInterface.BUTTON_POSITIVE);

        TestScreens.waitFor(() -> "Data has been saved successfully ".equals(ShadowToast.getTextOfLatestToast()));
        // Two requests arrive: the refused one and the accepted retry.
        assertEquals(2, stub.backend.received().size());
        assertFalse(report.isFinishing());
    }
}
