/*
 * Checks StatusActivity, the status screen the manual checklist ends on. Before each test the
 * session is set as the checklist leaves it: product 1001 with fingerprint and face ID available,
 * and fingerprint and volume up failed. The item list holds just the fingerprint. The status
 * helper opens the screen and waits until its first grid cell exists. Tests then check the red
 * failure icon, the report JSON sent, the Next and home buttons, an unknown product's toast, and
 * the offline behaviour.
 */
package com.example.hp.yaantrabuyback.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.MainActivity;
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
import model.TestItem;
import yaantra.phoneCash.appDiagnose.R;

/** The status screen of the manual checklist: its grid, the report it sends, and what it offers then. */
@RunWith(RobolectricTestRunner.class)
public class StatusActivityTest {
    @Rule
    public StubBackendRule stub = new StubBackendRule();

    /** The session and list as the manual path leaves them: a Galaxy S9 whose fingerprint and volume up failed. */
    @Before
    public void checklistDone() {
        SessionManager session = SessionManager.getInstance();
        session.setProductId("1001");
        // Both sensors are marked available, but only the fingerprint and volume up get issue "Y",
        // so face ID must be reported as "N".
        session.setFingerprintAvailable(true);
        session.setFaceIdAvailable(true);
        session.setFingerprintIssue("Y");
        session.setVolumeUpIssue("Y");
        // The list is rebuilt, not added to, so items from an earlier test never show.
        AppConstants.testItems = new ArrayList<>();
        TestItem fingerprint = new TestItem();
        fingerprint.setName("Fingerprint");
        fingerprint.setIconRes(R.drawable.finger_print_color);
        AppConstants.testItems.add(fingerprint);
    }

    private StatusActivity status() {
        StatusActivity status = Robolectric.buildActivity(StatusActivity.class).setup().get();
        // The grid fills asynchronously, so waiting for the first view holder ensures the cell
        // exists before a test reads it.
        TestScreens.waitFor(() -> status.itemList.findViewHolderForAdapterPosition(0) != null);
        return status;
    }

    @Test
    public void theFailuresShowAndTheReportGoesOutThenNextOpensTheSettings() throws Exception {
        StatusActivity status = status();
        View fingerprint = status.itemList.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Fingerprint", ((TextView) fingerprint.findViewById(R.id.test_name)).getText().toString());
        // A failed fingerprint swaps the item's colour icon for the red sensor drawable, checked
        // by the resource id the background was created from.
        assertEquals(R.drawable.finger_sensor_colorred,
                shadowOf(fingerprint.findViewById(R.id.test_image).getBackground()).getCreatedFromResId());

        // The wait ends only once the report was sent and the loader dialog has been dismissed, so
        // the button checks that follow see the screen's final state.
        TestScreens.waitFor(() -> stub.backend.last("SubmitDiagnosticReport") != null && ShadowDialog.getLatestDialog() != null
                && !ShadowDialog.getLatestDialog().isShowing());
        JSONObject report = stub.backend.last("SubmitDiagnosticReport").json();
        assertEquals("1001", report.getString("PId"));
        assertEquals("Y", report.getString("FingerTouchIDIssue"));
        assertEquals("N", report.getString("FaceIDIssue"));
        assertEquals("Y", report.getString("VolumeButtonsUpIssue"));
        assertEquals("N", report.getString("TouchScreenIssue"));
        // Unlike StatusActivityNew, a saved report here shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        assertEquals(View.VISIBLE, status.nextButton.getVisibility());
        status.nextButton.performClick();
        // Next opens the system settings for a result, not as a plain start.
        assertEquals("android.settings.SETTINGS", shadowOf(status).getNextStartedActivityForResult().intent.getAction());
        status.findViewById(R.id.btn_gotToHome).performClick();
        AlertDialog home = (AlertDialog) ShadowDialog.getLatestDialog();
        // The home button asks for confirmation first, and only the positive button opens
        // MainActivity.
        home.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent main = TestScreens.nextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void aReportOfAnUnknownProductIsToldNotSaved() {
        // The stub refuses product 9999, so the report is rejected.
        SessionManager.getInstance().setProductId("9999");
        status();

        TestScreens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Data submitting Api not working", ShadowToast.getTextOfLatestToast());
        // A rejected report leaves the stub without a reports key.
        assertFalse(stub.backend.data().has("reports"));
    }

    @Test
    public void offlineBackBeforeTheReportIsSentShowsNothingMore() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        StatusActivity status = status();
        status.onBackPressed();

        // Three seconds of looper time lets delayed callbacks run, so a dialog shown after
        // finishing would be caught.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(status.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void offlineTheLoaderCloses() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        status();

        TestScreens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("No Internet", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle))
                .getText().toString());
        // The No Internet dialog is an AlertDialog, so any other dialog, such as the loader, must
        // no longer be showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertTrue(dialog instanceof AlertDialog || !dialog.isShowing());
        }
        // Offline, no report request may reach the backend.
        assertTrue(stub.backend.received().isEmpty());
    }
}
