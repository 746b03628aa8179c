/*
 * Tests the fourth report card, built from an earlier diagnosis report passed as JSON, and where
 * its Next leads; it also checks the second card's header. Before each test the session holds the
 * detected phone, and AppConstants.testResults holds one entry from an earlier run. That entry
 * lets the tests see Next swap in a new empty list before the rediagnosis. The session's sell flow
 * decides whether Next opens the automatic run or the manual function test.
 */
package com.example.hp.yaantrabuyback.activity.rediagnose;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.StubBackendRule;
import com.example.hp.yaantrabuyback.activity.MainTestActivity;
import com.example.hp.yaantrabuyback.activity.MainTestActivityTest;
import com.example.hp.yaantrabuyback.activity.mannualTest.FunctionTestActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.session.SessionManager;
import app.util.AppConstants;
import model.TestItem;
import yaantra.phoneCash.appDiagnose.R;

/** The customer report card of an earlier diagnosis, and a new rediagnosis from it; and the second card. */
@RunWith(RobolectricTestRunner.class)
public class CustomerReportCardFourthActivityTest {
    @Rule
    public StubBackendRule stub = new StubBackendRule();

    /**
     * The report is an array whose first object gives the final price and one FunctionalIssue
     * object mapping check names to YES or NO, written in either case.
     */
    static final String REPORT = "[{\"FinalPrice\":\"8200\",\"FunctionalIssue\":[{\"Wifi\":\"NO\",\"Touch\":\"YES\",\"Speaker\":\"no\"}]}]";

    ArrayList<TestItem> earlierRun;

    @Before
    public void earlierRun() {
        MainTestActivityTest.detectedPhoneInSession();
        // Keeping a reference to the shared list lets the test show afterwards that Next replaced
        // the list object rather than reusing this one.
        earlierRun = AppConstants.testResults;
        earlierRun.add(new TestItem());
    }

    CustomerReportCardFourthActivity open() {
        Intent intent = new Intent().putExtra("customerReportDataJson", REPORT);
        return Robolectric.buildActivity(CustomerReportCardFourthActivity.class, intent).setup().get();
    }

    @Test
    public void theCardShowsPriceScoreAndChecksAndNextRediagnosesAutomatically() {
        CustomerReportCardFourthActivity card = open();

        assertEquals("₹ 8200", ((TextView) card.findViewById(R.id.txt_offered_price)).getText().toString());
        assertEquals("1. Functional Test Health Score : 2", ((TextView) card.findViewById(R.id.txt_health_Score)).getText().toString());
        RecyclerView checks = card.findViewById(R.id.item_listView);
        // Each of the three FunctionalIssue entries becomes a row in the list, and Wifi is the
        // first.
        assertEquals(3, checks.getChildCount());
        assertEquals("Wifi", ((TextView) checks.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());

        card.findViewById(R.id.next_btn).performClick();
        // the bound click is debounced until the main thread runs
        shadowOf(getMainLooper()).idle();
        assertEquals(MainTestActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
        // Next swaps AppConstants.testResults for a new empty list, so the earlier run's results
        // do not carry into the rediagnosis.
        assertNotSame(earlierRun, AppConstants.testResults);
        assertTrue(AppConstants.testResults.isEmpty());
    }

    @Test
    public void aPhoneSoldByHandIsRediagnosedByHand() {
        // With the sell flow off, Next goes to the manual function test instead of the automatic
        // run, and still leaves an empty result list.
        SessionManager.getInstance().setSellFlow(false);
        CustomerReportCardFourthActivity card = open();

        card.findViewById(R.id.next_btn).performClick();
        // the bound click is debounced until the main thread runs
        shadowOf(getMainLooper()).idle();
        assertEquals(FunctionTestActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppConstants.testResults.isEmpty());
    }

    @Test
    public void theSecondCardShowsItsHeader() {
        // The second card is opened with no extras. Its title is fixed, the logo is hidden and the
        // age card is shown.
        CustomerReportCardSecondActivity card = Robolectric.buildActivity(CustomerReportCardSecondActivity.class).setup().get();

        assertEquals("Product Condition", ((TextView) card.findViewById(R.id.title_head)).getText().toString());
        assertEquals(View.GONE, card.findViewById(R.id.logo).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.age_card_view).getVisibility());
    }
}
