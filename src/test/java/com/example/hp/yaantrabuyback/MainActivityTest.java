/*
 * Drives MainActivity under Robolectric with a faked device manufacturer and model, and checks
 * what the home screen does with the stub backend's answers. Each test builds the activity through
 * home or an ActivityController. It then uses TestScreens.waitFor to pump the main looper until
 * the DiagnoseFragment in the mainFragmnrt container shows a price, a spinner or a dialog, because
 * the lookups finish on background threads. Assertions read the fragment's views, the
 * SessionManager singleton and the requests the stub recorded, fetched through last.
 */
package com.example.hp.yaantrabuyback;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.activity.UpdateAppActivity;
import com.example.hp.yaantrabuyback.activity.rediagnose.ExecutiveLoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import app.checkout.DiagnoseFragment;
import app.session.SessionManager;
import stub.backend.StubBackend;
import yaantra.phoneCash.appDiagnose.R;

/** The home screen: the version check, and the phone detected with its price (DiagnoseFragment). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public StubBackendRule stub = new StubBackendRule();

    /**
     * The Build values are set before the activity is built because the screen reads them while it
     * starts; setup runs it through create, start and resume.
     */
    private MainActivity home(String manufacturer, String model) {
        ShadowBuild.setManufacturer(manufacturer);
        ShadowBuild.setModel(model);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private DiagnoseFragment diagnose(MainActivity home) {
        return (DiagnoseFragment) home.getSupportFragmentManager().findFragmentById(R.id.mainFragmnrt);
    }

    @Test
    public void aNewerServerVersionOpensTheUpdateScreenWithItsUrl() throws Exception {
        // Raising the stub's version for FKDAndroid makes the version check see a newer server
        // release.
        stub.backend.data().getJSONObject("appVersions").getJSONObject("FKDAndroid").put("version", "2.4");
        MainActivity home = home("samsung", "SM-G960F");

        Intent update = TestScreens.nextStartedActivity();
        assertEquals(UpdateAppActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("http://test.api.example/downloads/app-2.3.apk", update.getStringExtra("url"));
        // The home screen finishes itself once it has sent the user to the update screen.
        assertTrue(home.isFinishing());

        UpdateAppActivity screen = Robolectric.buildActivity(UpdateAppActivity.class, update).setup().get();
        // The update button hands the download URL from the intent extra to a VIEW intent.
        screen.findViewById(R.id.update_btn).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://test.api.example/downloads/app-2.3.apk"), view.getData());
    }

    @Test
    public void theSameVersionKeepsTheHomeScreen() {
        MainActivity home = home("samsung", "SM-G960F");
        TestScreens.waitFor(() -> stub.backend.last("CheckAppVersion") != null);
        // Waiting for the price as well makes sure the version response has been handled before
        // checking that nothing was started.
        TestScreens.waitFor(() -> diagnose(home) != null && diagnose(home).priceView.length() > 0);

        assertFalse(home.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aKnownModelShowsItsPriceAndSellOpensTheExecutiveLogin() throws Exception {
        MainActivity home = home("samsung", "SM-G960F");
        TestScreens.waitFor(() -> diagnose(home) != null && diagnose(home).priceView.length() > 0);
        DiagnoseFragment fragment = diagnose(home);

        // The screen shows the name in capitals while the session keeps the stub's mixed-case
        // name, and the lookup request sends the manufacturer upper-cased.
        assertEquals("SAMSUNG GALAXY S9", fragment.productNameView.getText().toString());
        assertEquals("₹ 9500", fragment.priceView.getText().toString());
        SessionManager session = SessionManager.getInstance();
        assertEquals("1001", session.getProductId());
        assertEquals("SAMSUNG Galaxy S9", session.getProductName());
        assertTrue(session.isFaceIdAvailable());
        assertEquals("SAMSUNG", stub.backend.last("GetModelDetail").json().getString("BrandName"));

        fragment.sellButton.performClick();
        assertEquals(ExecutiveLoginActivity.class.getName(), TestScreens.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aResumeKeepsTheShownPhoneAndPrice() {
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-G960F");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        TestScreens.waitFor(() -> diagnose(home) != null && diagnose(home).priceView.length() > 0);
        DiagnoseFragment shown = diagnose(home);

        // Pause then resume re-runs the resume path; the same fragment instance and a back stack
        // of one show it was neither replaced nor added a second time.
        controller.pause().resume();
        shadowOf(getMainLooper()).idle();
        assertSame(shown, diagnose(home));
        assertEquals("₹ 9500", diagnose(home).priceView.getText().toString());
        assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void anUnknownModelOffersTheBrandsModelsEachWithItsOwnBrand() {
        MainActivity home = home("samsung", "SM-X000");
        TestScreens.waitFor(() -> diagnose(home) != null && ((Spinner) diagnose(home).rootView.findViewById(R.id.spinner_data)).getCount() > 0);
        Spinner spinner = diagnose(home).rootView.findViewById(R.id.spinner_data);

        // Three entries: the brand prompt first, then the brand's two models; picking a model
        // fetches its details into the session.
        assertEquals(3, spinner.getCount());
        assertEquals("SELECT SAMSUNG MODEL", spinner.getItemAtPosition(0));
        spinner.setSelection(1);
        TestScreens.waitFor(() -> "1001".equals(SessionManager.getInstance().getProductId()));
        assertEquals("SAMSUNG Galaxy S9", SessionManager.getInstance().getProductName());
        spinner.setSelection(2);
        TestScreens.waitFor(() -> "1002".equals(SessionManager.getInstance().getProductId()));
        assertEquals("SAMSUNG Galaxy A50", SessionManager.getInstance().getProductName());
        // A model picked by hand shows its price with a trailing asterisk, unlike the detected
        // model's ₹ 9500.
        assertEquals("₹ 5200*", diagnose(home).priceView.getText().toString());
    }

    @Test
    public void anAppleNameShowsTheFakeDeviceDialogAndAsksNothing() {
        home("Apple", "iPhone12,1");
        // An Apple manufacturer gets a dialog only; the absent GetModelDetail request shows that
        // no lookup was sent.
        TestScreens.waitFor(() -> ShadowDialog.getLatestDialog() != null);

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("fake"));
        assertNull(stub.backend.last("GetModelDetail"));
    }

    @Test
    public void aFailedLookupMakesSellShowTheDeviceDetailsUntilALaterLookupFindsThePhone() throws Exception {
        // Closing the stub before the activity starts makes its lookups fail.
        stub.backend.close();
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-G960F");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        TestScreens.waitFor(() -> diagnose(home) != null);
        DiagnoseFragment fragment = diagnose(home);
        // The click is repeated inside the condition because the failed lookup completes on a
        // background thread; once it has, sell shows an AlertDialog with the device details
        // instead of starting a screen.
        TestScreens.waitFor(() -> {
            fragment.sellButton.performClick();
            return ShadowDialog.getLatestDialog() instanceof AlertDialog;
        });

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertNotNull(message);
        assertTrue(message.getText().toString().contains("Model Name : SM-G960F"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // back online, the next resume looks the phone up again and sell goes on
        ShadowDialog.getLatestDialog().dismiss();
        // The new stub is stored in the rule so that the rule's after step closes this one.
        stub.backend = StubBackend.start();
        // The resume triggers a fresh lookup, which now succeeds and fills in the price.
        controller.pause().resume();
        TestScreens.waitFor(() -> fragment.priceView.length() > 0);
        fragment.sellButton.performClick();
        assertEquals(ExecutiveLoginActivity.class.getName(), TestScreens.nextStartedActivity().getComponent().getClassName());
    }
}
