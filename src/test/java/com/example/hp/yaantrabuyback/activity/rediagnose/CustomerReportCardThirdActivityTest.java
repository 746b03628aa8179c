/*
 * Tests the diagnosis questions screen opened after validation. It covers the yes/no answers, the
 * scratch level picked from a bottom sheet, and Next, which warns about Wifi, GPS and Bluetooth
 * before starting the automatic run with a fresh result list. Four checks can instead open a
 * device test screen through MainTestActivityTest.runTestScreen. The result that screen returns
 * sets the same session answer as the matching button. Every test starts from the session's
 * detected phone and IMEI, and clicks go through tap so the main looper runs after each one.
 */
package com.example.hp.yaantrabuyback.activity.rediagnose;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.StubBackendRule;
import com.example.hp.yaantrabuyback.activity.MainTestActivity;
import com.example.hp.yaantrabuyback.activity.MainTestActivityTest;
import com.example.hp.yaantrabuyback.activity.rediagnose.diagnoseModule.CheckCallingActivity;
import com.example.hp.yaantrabuyback.activity.rediagnose.diagnoseModule.ColorActivity;
import com.example.hp.yaantrabuyback.activity.rediagnose.diagnoseModule.HeadphoneActivity;
import com.example.hp.yaantrabuyback.activity.rediagnose.diagnoseModule.ProxyActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;

import app.session.SessionManager;
import app.util.AppConstants;
import model.TestItem;
import yaantra.phoneCash.appDiagnose.R;

/** The diagnosis questions, their four device checks, and Next into the automatic run. */
@RunWith(RobolectricTestRunner.class)
public class CustomerReportCardThirdActivityTest {
    @Rule
    public StubBackendRule stub = new StubBackendRule();

    CustomerReportCardThirdActivity screen;
    SessionManager session;

    @Before
    public void openFromValidation() {
        MainTestActivityTest.detectedPhoneInSession();
        session = SessionManager.getInstance();
        session.setImei("356938035643809");
        // The report extra is an empty string on this path.
        screen = Robolectric.buildActivity(CustomerReportCardThirdActivity.class, new Intent().putExtra("customerReportDataJson", "")).setup().get();
    }

    /** A tap; the bound clicks ignore a second tap until the main thread has run. */
    void tap(int id) {
        screen.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * A selected answer button is drawn with white text, so the text color tells which button of a
     * yes/no pair is chosen.
     */
    boolean chosen(int button) {
        return ((Button) screen.findViewById(button)).getCurrentTextColor() == Color.WHITE;
    }

    @Test
    public void theAnswersAreRecordedAndNextStartsTheAutomaticRun() {
        // The session stores issue flags, not the answers themselves. "No" to calling records
        // calling issue Y, and "Yes" to proximity records issue N, while "Yes" to damage and
        // gumming stores Y as it is.
        tap(R.id.btn_check_call_no);
        tap(R.id.btn_proximity_sensor_yes);
        tap(R.id.btn_audio_jack_no);
        tap(R.id.btn_DnP_yes);
        tap(R.id.btn_damage_yes);
        tap(R.id.btn_gumming_yes);
        assertEquals("Y", session.getDamage());
        assertEquals("Y", session.getGumming());
        assertTrue(chosen(R.id.btn_damage_yes));
        assertEquals("Y", session.getCallingIssue());
        assertEquals("N", session.getProximitySensorIssue());
        assertEquals("Y", session.getAudioJackIssue());
        assertTrue(chosen(R.id.btn_DnP_yes));

        // Tapping the scratch text expands the bottom sheet of levels. Picking the second level
        // writes its name into the text, collapses the sheet, and sets small scratches to Y and
        // big scratches to N.
        tap(R.id.select_scratch_text);
        BottomSheetBehavior sheet = BottomSheetBehavior.from(screen.findViewById(R.id.bottom_sheet));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        RecyclerView levels = screen.findViewById(R.id.recyclerView);
        // The row click is handled through the main thread, so the looper is idled before the text
        // and the sheet state are read.
        levels.getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Minor Scratch", ((TextView) screen.findViewById(R.id.select_scratch_text)).getText().toString());
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        assertEquals("Y", session.getSmallScratches());
        assertEquals("N", session.getBigScratches());

        // One entry is added to the shared list so that the check after Next shows a different
        // list that starts empty.
        ArrayList<TestItem> earlierRun = AppConstants.testResults;
        earlierRun.add(new TestItem());
        tap(R.id.next_btn);
        assertEquals("For test accuracy: Please ensure Wifi, GPS & Bluetooth are enabled for the device",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // MainTestActivity starts only after the warning dialog is confirmed, and afterwards the
        // session's Wifi status reads true.
        MainTestActivityTest.press(DialogInterface.BUTTON_POSITIVE);

        assertEquals(MainTestActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertNotSame(earlierRun, AppConstants.testResults);
        assertTrue(AppConstants.testResults.isEmpty());
        assertTrue(session.getWifiStatus());
    }

    @Test
    public void eachCheckOpensItsDeviceTestWhoseResultIsRecorded() {
        tap(R.id.btn_validate_patch);
        // runTestScreen receives the test screen's class, a number, and the actions to take in
        // that screen; the screen's result then comes back to this one.
        MainTestActivityTest.runTestScreen(screen, ColorActivity.class, 11, colors -> {
            // After five taps on the color view the answer layout is visible, and Pass then
            // selects the Yes answer of the display question.
            for (int i = 0; i < 5; i++) {
                colors.findViewById(R.id.color_view).performClick();
            }
            assertEquals(View.VISIBLE, colors.findViewById(R.id.layout_answer).getVisibility());
            colors.findViewById(R.id.btn_pass).performClick();
        });
        assertTrue(chosen(R.id.btn_DnP_yes));

        // A proximity sensor with a maximum range of 5 is registered, and the session's proximity
        // status is set to Y, before the button is tapped. That way the test screen has a sensor
        // to listen to.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(proximity).setMaximumRange(5f);
        shadowOf(sensors).addSensor(proximity);
        session.setProximitySensorStatus("Y");
        tap(R.id.btn_proximity_sensor);
        // A reading of 0, below the maximum range, is sent to the listeners, and the check then
        // records no proximity issue.
        MainTestActivityTest.runTestScreen(screen, ProxyActivity.class, 12, proxy ->
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{0f}).build()));
        assertEquals("N", session.getProximitySensorIssue());

        session.setAudioJackStatus("Y");
        tap(R.id.btn_audio_jack);
        // With the audio jack status Y, a headset plug broadcast with state 1 makes the headphone
        // check pass, so AudioJackIssue becomes N.
        MainTestActivityTest.runTestScreen(screen, HeadphoneActivity.class, 13, headphone ->
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1)));
        assertEquals("N", session.getAudioJackIssue());

        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // With a ready SIM the dial button starts an ACTION_DIAL intent. Fail then records a
        // calling issue and selects the No answer.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        tap(R.id.btn_check_call);
        MainTestActivityTest.runTestScreen(screen, CheckCallingActivity.class, 14, call -> {
            call.findViewById(R.id.btn_dial).performClick();
            assertEquals(Intent.ACTION_DIAL, shadowOf(call).getNextStartedActivity().getAction());
            call.findViewById(R.id.btn_fail).performClick();
        });
        assertEquals("Y", session.getCallingIssue());
        assertTrue(chosen(R.id.btn_check_call_no));
    }

    @Test
    public void checksWithoutTheirHardwareLeaveTheAnswerToTheUser() {
        // With no proximity sensor registered, the test screen says so, and Fail returns "Fail" in
        // the result extra.
        ProxyActivity proxy = Robolectric.buildActivity(ProxyActivity.class).setup().get();
        assertEquals("This phone has no proximity sensor.", ((TextView) proxy.findViewById(R.id.txt_instruction)).getText().toString());
        proxy.findViewById(R.id.btn_fail).performClick();
        assertEquals("Fail", shadowOf(proxy).getResultIntent().getStringExtra("result"));

        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // With the SIM absent the dial button is hidden, yet Pass still returns "Pass".
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        CheckCallingActivity call = Robolectric.buildActivity(CheckCallingActivity.class).setup().get();
        assertEquals(View.GONE, call.findViewById(R.id.btn_dial).getVisibility());
        call.findViewById(R.id.btn_pass).performClick();
        assertEquals("Pass", shadowOf(call).getResultIntent().getStringExtra("result"));

        session.setAudioJackStatus("Y");
        tap(R.id.btn_audio_jack);
        // Backing out of the headphone test gives no pass, so the audio jack issue stays Y.
        MainTestActivityTest.runTestScreen(screen, HeadphoneActivity.class, 13, android.app.Activity::onBackPressed);
        assertEquals("Y", session.getAudioJackIssue());
    }
}
