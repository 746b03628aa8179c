/*
 * Drives MainTestActivity through a whole automatic run. The run opens each device test screen for
 * a result. runTestScreen builds that screen, lets a lambda act as the user, waits for the screen
 * to finish and hands the result back through receiveResult, so the run moves on to its next
 * screen. rows() flattens the states collected in the static AppConstants.testResults. The run
 * ends in a dialog whose buttons press() clicks. The helpers are public or package-level statics
 * that can be called from other test classes in the same flow.
 */
package com.example.hp.yaantrabuyback.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.MainActivity;
import com.example.hp.yaantrabuyback.StubBackendRule;
import com.example.hp.yaantrabuyback.activity.testActivities.BackCamActivity;
import com.example.hp.yaantrabuyback.activity.testActivities.FingerPrintActivity;
import com.example.hp.yaantrabuyback.activity.testActivities.FrontCamActivity;
import com.example.hp.yaantrabuyback.activity.testActivities.TouchActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import app.session.SessionManager;
import app.util.AppConstants;
import model.TestItem;
import yaantra.phoneCash.appDiagnose.R;

/** The automatic test run: its rows, the device test screens it opens in turn, and its last dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainTestActivityTest {
    @Rule
    public StubBackendRule stub = new StubBackendRule();

    /** The session the home screen leaves for this phone (a Galaxy S9 with Face ID and a fingerprint sensor). */
    public static void detectedPhoneInSession() {
        // Sets every session field a run reads. The IMEI is cleared here, and newRun sets a value
        // afterwards.
        SessionManager session = SessionManager.getInstance();
        session.setProductId("1001");
        session.setBrandName("Samsung");
        session.setModelName("SM-G960F");
        session.setDisplayName("Galaxy S9");
        session.setShowEncryptedOtp("0");
        session.setFaceIdAvailable(true);
        session.setFingerprintAvailable(true);
        session.setSellFlow(true);
        session.setImei("");
    }

    @Before
    public void newRun() {
        detectedPhoneInSession();
        // what the questions screen's Next leaves
        SessionManager.getInstance().setImei("356938035643809");
        // The result and item lists are static, so fresh lists keep rows from an earlier test out
        // of rows().
        AppConstants.testResults = new ArrayList<>();
        AppConstants.testItems = new ArrayList<>();
    }

    /**
     * Checks done before each step, then advances the main looper clock by 100 ms. After 100
     * steps, about 10 seconds of virtual time, it fails with "timed out".
     */
    public static void idleUntil(BooleanSupplier done) {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 100);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Waits for the screen to open its next test screen, checks which one, lets the user act on it and hands its result back. */
    public static Activity runTestScreen(Activity run, Class<? extends Activity> screen, int requestCode, Consumer<Activity> user) {
        // This is a one-element array because the lambda cannot assign a local variable; the slot
        // keeps the intent that the polling lambda found.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        idleUntil(() -> (started[0] = shadowOf(run).getNextStartedActivityForResult()) != null);
        assertEquals(screen.getName(), started[0].intent.getComponent().getClassName());
        assertEquals(requestCode, started[0].requestCode);
        // Also drops the same intent from the plain queue of started activities, so that a later
        // getNextStartedActivity returns only what the run starts next.
        shadowOf(run).getNextStartedActivity();
        Activity test = Robolectric.buildActivity(screen, started[0].intent).setup().get();
        user.accept(test);
        // Waits until the test screen finishes itself, so that its result code and result intent
        // are set when the shadow reads them.
        idleUntil(test::isFinishing);
        // Delivers the result to the run's onActivityResult, matched by the intent that was
        // started for that request code.
        shadowOf(run).receiveResult(started[0].intent, shadowOf(test).getResultCode(), shadowOf(test).getResultIntent());
        return test;
    }

    /** A finger drawn over every cell of the touch test's grid. */
    static void touchEveryCell(Activity touchTest) {
        // Each child of the grid is a row LinearLayout of cells. Row tops and cell lefts are
        // offsets inside their parents, so every event lands 2 px inside a cell's top-left corner
        // in grid coordinates. Only ACTION_MOVE events are sent.
        LinearLayout grid = touchTest.findViewById(R.id.touch_grid);
        for (int r = 0; r < grid.getChildCount(); r++) {
            LinearLayout row = (LinearLayout) grid.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                View cell = row.getChildAt(c);
                grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, cell.getLeft() + 2, row.getTop() + 2, 0));
            }
        }
    }

    /** A run on this device: no cameras and no fingerprint hardware (Robolectric's), the touch grid fully drawn. */
    static MainTestActivity runUntilTheLastDialog() {
        // Only these four screens open, with request codes 420, 421, 422 and 426. The other rows,
        // such as Wifi or Face ID, get a state without any screen.
        MainTestActivity run = Robolectric.buildActivity(MainTestActivity.class).setup().get();
        runTestScreen(run, FrontCamActivity.class, 420, test -> { });
        runTestScreen(run, BackCamActivity.class, 421, test -> { });
        runTestScreen(run, TouchActivity.class, 422, MainTestActivityTest::touchEveryCell);
        runTestScreen(run, FingerPrintActivity.class, 426, test -> { });
        // Earlier dialogs do not end the wait; only a showing AlertDialog titled "Message" does.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && "Message".equals(title(ShadowDialog.getLatestDialog())));
        return run;
    }

    /** Presses a button of the dialog on top, as the user would. */
    public static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs the work that the click posts, such as a startActivity call or finish, before the
        // caller asserts on it.
        shadowOf(getMainLooper()).idle();
    }

    public static String title(android.app.Dialog dialog) {
        // AppCompat's alert title view; a dialog without one gives null instead of an exception.
        TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        return title == null ? null : title.getText().toString();
    }

    /**
     * Joins each row as trimmed name, '=', state, separated by single spaces; for example, two
     * rows give "Wifi=1 Bluetooth=1".
     */
    static String rows() {
        StringBuilder rows = new StringBuilder();
        for (TestItem item : AppConstants.testResults) {
            rows.append(item.getName().trim()).append('=').append(item.getState()).append(' ');
        }
        return rows.toString().trim();
    }

    /** Runs the test to its last dialog and presses Submit; returns the report screen's intent. */
    public static Intent runAndSubmit() {
        MainTestActivity run = runUntilTheLastDialog();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(run.isFinishing());
        return shadowOf(run).getNextStartedActivity();
    }

    @Test
    public void theRunRecordsEachTestAndEndsInTheSubmitDialog() {
        MainTestActivity run = runUntilTheLastDialog();

        // No camera or fingerprint hardware gives 0, and the fully drawn grid gives Touch=1. The
        // list adapter shows the same nine rows.
        assertEquals("Wifi=1 Bluetooth=1 GPS=1 Front Camera=0 Face ID=0 Back Camera=0 Touch=1 Fingerprint=0 Screen Discoloration=1", rows());
        assertEquals(9, ((android.support.v7.widget.RecyclerView) run.findViewById(R.id.list_test)).getAdapter().getItemCount());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("\nThe test is successful. Please submit", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(StatusActivityNew.class.getName(), shadowOf(run).getNextStartedActivity().getComponent().getClassName());
        assertTrue(run.isFinishing());
    }

    @Test
    public void reScanGoesBackHome() {
        MainTestActivity run = runUntilTheLastDialog();
        // The negative button is Re-scan. It goes home with FLAG_ACTIVITY_CLEAR_TOP set and
        // finishes the run.
        press(DialogInterface.BUTTON_NEGATIVE);

        Intent home = shadowOf(run).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(run.isFinishing());
    }

    @Test
    public void backInATestAsksToEndTheRunAndNoReopensThatTest() {
        MainTestActivity run = Robolectric.buildActivity(MainTestActivity.class).setup().get();
        // Back inside a test screen shows the terminate question. No reopens the same screen with
        // the same request code, and Yes ends the run, leaving only the three rows recorded before
        // the camera test.
        runTestScreen(run, FrontCamActivity.class, 420, Activity::onBackPressed);

        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to terminate the Process ?", ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        press(DialogInterface.BUTTON_NEGATIVE);
        runTestScreen(run, FrontCamActivity.class, 420, Activity::onBackPressed);
        press(DialogInterface.BUTTON_POSITIVE);

        assertTrue(run.isFinishing());
        assertEquals("Wifi=1 Bluetooth=1 GPS=1", rows());
    }
}
