/*
 * Exercises the manual checklist. FunctionTestActivity first shows the function checks, and its
 * Next swaps in the physical checks, whose own Next starts the status screen. Each row has a pass
 * and a fail button. The shared answer helper taps one per row and checks that Next appears only
 * after the last row. Answers are read back from the SessionManager singleton, where a failed
 * check's flag reads "Y" and a passed one "N". They are also read from AppConstants.testItems,
 * which after the physical Next holds only failed fingerprint and face ID checks. The short-screen
 * tests push rows off view, so reused rows must still show their own answer.
 */
package app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.StubBackendRule;
import com.example.hp.yaantrabuyback.TestScreens;
import com.example.hp.yaantrabuyback.activity.StatusActivity;
import com.example.hp.yaantrabuyback.activity.mannualTest.FunctionTestActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import app.session.SessionManager;
import app.util.AppConstants;
import model.TestItem;
import yaantra.phoneCash.appDiagnose.R;

/** The manual checklist: the function checks, then the physical checks, whose Next opens the status screen. */
@RunWith(RobolectricTestRunner.class)
public class ManualChecklistTest {
    @Rule
    public StubBackendRule stub = new StubBackendRule();

    /**
     * A process-wide singleton. The biometric availability flags set on it before the activity is
     * built decide which of those rows can be answered.
     */
    private final SessionManager session = SessionManager.getInstance();

    /**
     * Off-screen positions have no view holder, so the list is scrolled first and the helper waits
     * until that position is bound. The returned view stays valid only until the list reuses it.
     */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        TestScreens.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Answers every row of the list, failing those named, checking Next stays hidden until the last answer. */
    static void answer(RecyclerView list, Button next, List<String> failed) {
        int rows = list.getAdapter().getItemCount();
        for (int i = 0; i < rows; i++) {
            View row = row(list, i);
            String name = ((TextView) row.findViewById(R.id.test_name)).getText().toString();
            // Checked before each tap with the row name as the message, so a Next that appears too
            // early names the row it appeared before.
            assertEquals(name, View.GONE, next.getVisibility());
            View choice = row.findViewById(failed.contains(name) ? R.id.fail_condition : R.id.pass_condition);
            // A grey row's buttons are not clickable and are skipped. Next must still appear once
            // every answerable row is done.
            if (choice.isClickable()) {
                choice.performClick();
            }
        }
        assertEquals(View.VISIBLE, next.getVisibility());
    }

    /**
     * Answers every function check, failing the ones named, and leaves the activity on the
     * function list with Next showing.
     */
    private FunctionTestActivity checklist(String... failedFunctions) {
        FunctionTestActivity host = Robolectric.buildActivity(FunctionTestActivity.class).setup().get();
        FunctionTestFragment functions = (FunctionTestFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragment_activity);
        answer(functions.testList, FunctionTestFragment.nextButton, Arrays.asList(failedFunctions));
        return host;
    }

    /**
     * The fragment swap after Next may be posted, so the helper waits until the container holds
     * the physical fragment.
     */
    private PhysicalTestFragment physical(FunctionTestActivity host) {
        FunctionTestFragment.nextButton.performClick();
        TestScreens.waitFor(() -> host.getSupportFragmentManager().findFragmentById(R.id.fragment_activity) instanceof PhysicalTestFragment);
        return (PhysicalTestFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragment_activity);
    }

    /**
     * Renders each item as its name plus "+" for state 1 and "-" otherwise, separated by spaces.
     * For example, a passed Wifi and a failed GPS give "Wifi+ GPS-". An empty list gives an empty
     * string once trimmed.
     */
    private static String names(List<TestItem> items) {
        StringBuilder names = new StringBuilder();
        for (TestItem item : items) {
            names.append(item.getName()).append(item.getState() == 1 ? "+" : "-").append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void eachFunctionCheckSetsItsFlagAndNextOpensThePhysicalChecks() {
        FunctionTestActivity host = checklist("GPS", "Battery");

        assertEquals("Wifi+ Bluetooth+ GPS- Network+ Front Camera+ Back Camera+ Flashlight+ Battery-", names(FunctionTestFragment.testItems));
        assertEquals("Y", session.getGpsIssue());
        assertEquals("Y", session.getBatteryHealthIssue());
        assertEquals("N", session.getWifiIssue());
        assertEquals(8, physical(host).testList.getAdapter().getItemCount());
    }

    @Test
    public void thePhysicalChecksSetTheirFlagsAndNextOpensTheStatusWithFingerprintAndFaceIdFailures() {
        // Both biometrics are marked present before the activity is built, so their rows can be
        // failed.
        session.setFingerprintAvailable(true);
        session.setFaceIdAvailable(true);
        FunctionTestActivity host = checklist();
        PhysicalTestFragment physical = physical(host);
        answer(physical.testList, PhysicalTestFragment.nextButton, Arrays.asList("Fingerprint", "Face ID", "Volume +", "Volume -"));

        assertEquals("Y", session.getFingerprintIssue());
        assertEquals("Y", session.getFaceIdIssue());
        assertEquals("Y", session.getVolumeUpIssue());
        assertEquals("Y", session.getVolumeDownIssue());
        assertEquals("N", session.getTouchScreenIssue());
        PhysicalTestFragment.nextButton.performClick();
        Intent status = TestScreens.nextStartedActivity();
        assertEquals(StatusActivity.class.getName(), status.getComponent().getClassName());
        assertTrue(host.isFinishing());
        // Of the four failures, only the fingerprint and face ID ones reach this list. The volume
        // failures show only in the session flags.
        assertEquals("Fingerprint- Face ID-", names(AppConstants.testItems));
    }

    @Test
    public void aRunWithEverythingPassedLeavesNoFailureOfAnEarlierRun() {
        session.setFingerprintAvailable(true);
        // Two full runs share the session. The first fails the fingerprint. The second names an
        // empty string, which matches no row, so everything passes, and the shared list must not
        // keep the first run's failure.
        for (String failed : new String[]{"Fingerprint", ""}) {
            FunctionTestActivity host = checklist();
            answer(physical(host).testList, PhysicalTestFragment.nextButton, Arrays.asList(failed));
            PhysicalTestFragment.nextButton.performClick();
            TestScreens.nextStartedActivity();
        }
        assertEquals("", names(AppConstants.testItems));
    }

    /** The pass and fail icons a row shows. */
    private static String icons(View row) {
        // Reads the drawable resource each button's background was inflated from and joins the two
        // entry names. A passed row, for instance, gives "check close_unselected".
        return row.getResources().getResourceEntryName(shadowOf(row.findViewById(R.id.pass_condition).getBackground()).getCreatedFromResId())
                + " " + row.getResources().getResourceEntryName(shadowOf(row.findViewById(R.id.fail_condition).getBackground()).getCreatedFromResId());
    }

    /**
     * The short screen shows only a few rows, so going down to row 7 and back makes the list reuse
     * view holders. Row 0 was failed, row 1 passed and the rest left open, and each position must
     * show exactly that state after rebinding.
     */
    @Test
    @Config(qualifiers = "w320dp-h260dp")
    public void scrolledDownAndBackEachFunctionCheckShowsOnlyItsOwnAnswer() {
        FunctionTestActivity host = Robolectric.buildActivity(FunctionTestActivity.class).setup().get();
        RecyclerView list = ((FunctionTestFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragment_activity)).testList;
        row(list, 0).findViewById(R.id.fail_condition).performClick();
        row(list, 1).findViewById(R.id.pass_condition).performClick();

        for (int i : new int[]{2, 3, 4, 5, 6, 7, 6, 5, 4, 3, 2, 1, 0}) {
            assertEquals("row " + i, i == 0 ? "check_unselected close" : i == 1 ? "check close_unselected" : "check_unselected close_unselected", icons(row(list, i)));
        }
    }

    /**
     * Fingerprint is left unavailable, so position 3 is the grey row, with both icons unselected
     * and an unclickable fail button. Row 0 shows its pass and row 7 the failed Vibration.
     * Visiting 3, 0 and 7 far apart makes their views get rebound.
     */
    @Test
    @Config(qualifiers = "w320dp-h260dp")
    public void scrolledBackPastTheGreyFingerprintRowEachPhysicalCheckStaysAnswerableWithItsOwnAnswer() {
        session.setFaceIdAvailable(true);
        PhysicalTestFragment physical = physical(checklist());
        answer(physical.testList, PhysicalTestFragment.nextButton, Arrays.asList("Vibration"));
        for (int i : new int[]{3, 0, 7}) {
            View row = row(physical.testList, i);
            assertEquals("row " + i, i == 3 ? "check_unselected close_unselected" : i == 7 ? "check_unselected close" : "check close_unselected", icons(row));
            assertEquals("row " + i, i != 3, row.findViewById(R.id.fail_condition).isClickable());
        }
    }

    /**
     * The reverse setup: fingerprint present, face ID absent. Passing over the absent face ID row
     * must not overwrite the failed fingerprint, which still reads Y after Next and is the only
     * item carried on.
     */
    @Test
    @Config(qualifiers = "w320dp-h260dp")
    public void scrollingPastTheFaceIdRowOfAPhoneWithoutItKeepsAFailedFingerprint() {
        session.setFingerprintAvailable(true);
        FunctionTestActivity host = checklist();
        PhysicalTestFragment physical = physical(host);
        answer(physical.testList, PhysicalTestFragment.nextButton, Arrays.asList("Fingerprint"));
        assertEquals("N", session.getFaceIdIssue());

        PhysicalTestFragment.nextButton.performClick();
        assertEquals("Y", session.getFingerprintIssue());
        assertEquals("Fingerprint-", names(AppConstants.testItems));
    }
}
