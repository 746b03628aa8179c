/*
 * Walks the manual pricing screens one at a time against the stubbed backend: the brand grid, the
 * model list with its search filter, the RAM/ROM variant list, and the device screen with its
 * price. Each screen is opened directly, either with the JSON_DATA extra or with the session
 * values the previous screen would leave. Each test then checks what that screen passes on, in the
 * next intent's JSON_DATA or in SessionManager. Lists fill only after the stubbed reply arrives,
 * so the shared row helper waits before reading a row.
 */
package com.example.hp.yaantrabuyback.activity.mannualTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.StubBackendRule;
import com.example.hp.yaantrabuyback.TestScreens;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.session.SessionManager;
import yaantra.phoneCash.appDiagnose.R;

/** The manual pricing path: choose the brand, the model and the RAM/ROM, then see the device with its price. */
@RunWith(RobolectricTestRunner.class)
public class ManualPricingTest {
    @Rule
    public StubBackendRule stub = new StubBackendRule();

    /**
     * Returns the item view at the adapter position. It waits first because the view holder is
     * null until the RecyclerView has data and has laid out that row.
     */
    static View row(RecyclerView list, int position) {
        TestScreens.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Builds the explicit intent a previous screen would send, with the selected item as a JSON
     * string under JSON_DATA.
     */
    static Intent screen(Class<?> activity, String jsonData) {
        return new Intent(RuntimeEnvironment.getApplication(), activity).putExtra("JSON_DATA", jsonData);
    }

    @Test
    public void theBrandGridShowsTheBrandsAndATapOpensTheBrandsModels() throws Exception {
        ManualHomeGetBrandActivity brands = Robolectric.buildActivity(ManualHomeGetBrandActivity.class).setup().get();
        // The adapter is set only after the brand reply is handled, so its presence marks the grid
        // as loaded.
        TestScreens.waitFor(() -> brands.brandList.getAdapter() != null);

        assertEquals(4, brands.brandList.getAdapter().getItemCount());
        // Position 1 is the second of the four brands. Its brand_id "2" arriving in the intent
        // shows that the tapped row's own data is passed on.
        row(brands.brandList, 1).performClick();
        Intent models = TestScreens.nextStartedActivity();
        assertEquals(BrandSeriesListActivity.class.getName(), models.getComponent().getClassName());
        JSONObject brand = new JSONObject(models.getStringExtra("JSON_DATA"));
        assertEquals("2", brand.getString("brand_id"));
        assertEquals("Xiaomi", brand.getString("brand_name"));
        // the brand image goes on under "image", which the model screen needs to load anything
        assertEquals("http://test.api.example/images/brands/xiaomi.png", brand.getString("image"));
    }

    @Test
    public void offlineTheBrandScreenSaysSoAndAsksNothing() {
        // Clearing the active network leaves the screen with no connection. The test then expects
        // a toast about the internet and an empty request log, so no brand request is made.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(ManualHomeGetBrandActivity.class).setup();

        assertTrue(ShadowToast.getTextOfLatestToast().contains("internet"));
        assertTrue(stub.backend.received().isEmpty());
    }

    @Test
    public void theModelsOfTheBrandFilterAsTypedAndATapOpensTheirVariants() throws Exception {
        BrandSeriesListActivity models = Robolectric.buildActivity(BrandSeriesListActivity.class, screen(BrandSeriesListActivity.class,
                "{\"brand_id\":\"1\",\"image\":\"http://test.api.example/images/brands/samsung.png\",\"brand_name\":\"Samsung\"}")).setup().get();
        TestScreens.waitFor(() -> models.seriesList.getAdapter() != null);
        // The BrandId sent to the backend is the brand_id from this screen's JSON_DATA.
        assertEquals("1", stub.backend.last("GetBrandModels").json().getString("BrandId"));
        assertEquals("Galaxy S9", text(row(models.seriesList, 0), R.id.model_name_text));
        assertEquals(2, models.seriesList.getAdapter().getItemCount());

        // Typing filters the two models down to one. The waits are needed because both the
        // filtering and the rebinding of the row happen after setText returns.
        models.searchInput.setText("A50");
        TestScreens.waitFor(() -> models.seriesList.getAdapter().getItemCount() == 1);
        View a50 = row(models.seriesList, 0);
        // The row view may be reused from before the filter, so the test waits until its text
        // shows the matching model.
        TestScreens.waitFor(() -> text(a50, R.id.model_name_text).equals("Galaxy A50"));
        a50.performClick();
        Intent variants = TestScreens.nextStartedActivity();
        assertEquals(SelectRamRamActivity.class.getName(), variants.getComponent().getClassName());
        // The JSON passed on joins the tapped model's id, name and code with the brand id and name
        // from this screen's own JSON_DATA.
        JSONObject model = new JSONObject(variants.getStringExtra("JSON_DATA"));
        assertEquals("12", model.getString("model_id"));
        assertEquals("Galaxy A50", model.getString("model_name"));
        assertEquals("Samsung", model.getString("brand_name"));
        assertEquals("1", model.getString("brand_id"));
        assertEquals("A505F", model.getString("model_code"));
    }

    @Test
    public void aVariantTapFillsTheSessionAndOpensTheDevice() throws Exception {
        SelectRamRamActivity variants = Robolectric.buildActivity(SelectRamRamActivity.class, screen(SelectRamRamActivity.class,
                "{\"brand_name\":\"Samsung\",\"brand_image\":\"http://test.api.example/images/brands/samsung.png\",\"brand_id\":\"1\","
                        + "\"model_id\":\"12\",\"model_code\":\"A505F\",\"model_image\":\"http://test.api.example/images/models/1002.png\","
                        + "\"model_name\":\"Galaxy A50\"}")).setup().get();
        TestScreens.waitFor(() -> variants.ramRomList.getAdapter() != null);
        assertEquals(2, variants.ramRomList.getAdapter().getItemCount());
        View second = row(variants.ramRomList, 1);
        // The row shows RAM and ROM joined by a slash. The tap stores the two halves separately in
        // the session, 6GB as RAM and 128GB as ROM.
        assertEquals("6GB/128GB", text(second, R.id.ram_rom_text));

        second.performClick();
        assertEquals(SwitchOnActivity.class.getName(), TestScreens.nextStartedActivity().getComponent().getClassName());
        // SessionManager.getInstance() gives the shared session, so the values the tap stored can
        // be read back here.
        SessionManager session = SessionManager.getInstance();
        assertEquals("Samsung", session.getBrandName());
        assertEquals("Galaxy A50", session.getModelName());
        assertEquals("6GB", session.getRam());
        assertEquals("128GB", session.getRom());
    }

    /** The session as a tap on the 6GB/128GB Galaxy A50 leaves it. */
    private static void chosen(String modelName) {
        // The device screen is opened without extras, so these session values stand for the
        // choices made on the earlier screens.
        SessionManager session = SessionManager.getInstance();
        session.setBrandName("Samsung");
        session.setModelName(modelName);
        session.setRam("6GB");
        session.setRom("128GB");
    }

    @Test
    public void theChosenDeviceShowsWithItsPriceAndYesStartsTheChecks() throws Exception {
        chosen("Galaxy A50");
        SwitchOnActivity device = Robolectric.buildActivity(SwitchOnActivity.class).setup().get();
        // The price view stays empty until the model detail reply is shown, so a non-empty price
        // marks the screen as loaded.
        TestScreens.waitFor(() -> device.productPrice.length() > 0);

        JSONObject request = stub.backend.last("GetModelDetail").json();
        // The latest GetModelDetail request is read back to confirm that this path sends OrderType
        // Manual.
        assertEquals("Manual", request.getString("OrderType"));
        // The product name is the brand and model joined by a space. The price text puts the rupee
        // sign before the amount and an asterisk after it.
        assertEquals("Samsung Galaxy A50", device.productName.getText().toString());
        assertEquals("₹ 6100*", device.productPrice.getText().toString());
        assertEquals("Price for a phone in working condition", device.discountText.getText().toString());
        SessionManager session = SessionManager.getInstance();
        // The detail reply also fills the product id, the model image and the feature flags into
        // the session. For this model, fingerprint is present and face unlock is absent.
        assertEquals("1002", session.getProductId());
        assertEquals("http://test.api.example/images/models/1002.png", session.getModelImage());
        assertTrue(session.isFingerprintAvailable());
        assertTrue(!session.isFaceIdAvailable());

        // Yes opens the function checks. No does not move on but shows a refusal dialog, which is
        // read as the latest dialog.
        device.yesButton.performClick();
        assertEquals(FunctionTestActivity.class.getName(), shadowOf(device).getNextStartedActivity().getComponent().getClassName());
        device.noButton.performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Sorry, we do not buy phones which do not get switched on.", message.getText().toString());
    }

    @Test
    public void aDeviceTheServerDoesNotKnowEndsTheScreenWithAMessage() {
        // A model name the stub has no detail for makes the screen show a not-found dialog instead
        // of a price.
        chosen("Galaxy Z");
        SwitchOnActivity device = Robolectric.buildActivity(SwitchOnActivity.class).setup().get();
        TestScreens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sorry selected device data not found !", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Pressing OK finishes the screen, possibly after the click returns, hence the wait. The
        // price text stays empty because no detail was ever shown.
        TestScreens.waitFor(device::isFinishing);
        assertEquals("", device.productPrice.getText().toString());
    }
}
