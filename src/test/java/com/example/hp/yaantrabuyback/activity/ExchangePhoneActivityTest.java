/*
 * Builds the exchange screen from product extras, as a caller would pass them, and checks three
 * things: the name and price it shows, the product id and fingerprint flag it copies into
 * SessionManager, and where each button leads. Both other-phone buttons send the user to the
 * manual brand picker with auto mode off. Selling this phone starts the automatic tests when GPS
 * is enabled and copies the base price into the session.
 */
package com.example.hp.yaantrabuyback.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.example.hp.yaantrabuyback.StubBackendRule;
import com.example.hp.yaantrabuyback.activity.mannualTest.ManualHomeGetBrandActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.session.SessionManager;
import yaantra.phoneCash.appDiagnose.R;

/** The exchange screen: the product of its extras, and where each of its choices leads. */
@RunWith(RobolectricTestRunner.class)
public class ExchangePhoneActivityTest {
    @Rule
    public StubBackendRule stub = new StubBackendRule();

    private ExchangePhoneActivity exchange() {
        // An intentFinger of "1" makes isFingerprintAvailable true, and an intentPrice of "5200"
        // is shown as "₹ 5200*".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExchangePhoneActivity.class)
                .putExtra("intentProductName", "SAMSUNG Galaxy A50").putExtra("intentPrice", "5200")
                .putExtra("txtIncludeDiscount", "Price for a phone in working condition").putExtra("intentImage", "")
                .putExtra("intentPID", "1002").putExtra("intentBasePrice", "5200").putExtra("intentDisplayName", "Galaxy A50")
                .putExtra("intentFaceId", "0").putExtra("intentFinger", "1");
        return Robolectric.buildActivity(ExchangePhoneActivity.class, intent).setup().get();
    }

    @Test
    public void bothOtherPhoneChoicesLeaveTheSellFlowForTheBrandPicker() {
        ExchangePhoneActivity exchange = exchange();
        assertEquals("SAMSUNG Galaxy A50", exchange.productName.getText().toString());
        assertEquals("₹ 5200*", exchange.productPrice.getText().toString());
        assertEquals("1002", SessionManager.getInstance().getProductId());
        assertTrue(SessionManager.getInstance().isFingerprintAvailable());

        // The sell flow is set again before each click, because both buttons are pressed on the
        // same screen instance. After each click, auto mode must be off.
        for (int button : new int[]{R.id.other_phone, R.id.manual_sell_btn}) {
            SessionManager.getInstance().setSellFlow(true);
            exchange.findViewById(button).performClick();
            assertEquals(ManualHomeGetBrandActivity.class.getName(),
                    shadowOf(exchange).getNextStartedActivity().getComponent().getClassName());
            assertFalse(SessionManager.getInstance().isAutoMode());
        }
    }

    @Test
    public void sellThisPhoneStartsTheAutomaticTestsWhenLocationIsOn() {
        // Enables the GPS provider on Robolectric's LocationManager shadow; this test relies on
        // the screen checking it before starting the tests.
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ExchangePhoneActivity exchange = exchange();

        exchange.sellButton.performClick();
        assertEquals(MainTestActivity.class.getName(), shadowOf(exchange).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SessionManager.getInstance().isAutoMode());
        // The session's base price matches the intentBasePrice extra of "5200".
        assertEquals("5200", SessionManager.getInstance().getBasePrice());
    }
}
