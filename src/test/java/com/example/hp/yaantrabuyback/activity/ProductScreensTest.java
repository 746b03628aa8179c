/*
 * Drives the product screens against a stub backend. Specification tests open
 * ConfigurationActivity with a SKU and wait until the screen's sku field matches it. They then
 * read the shown texts, pictures and offer, switch grade through the category images and follow
 * Buy into the cart intent. Grid tests open ShowAllItemActivity for a price range or a brand, wait
 * for the RecyclerView adapter to arrive, force a layout to reach individual rows, and click a
 * row's picture or Buy now. Every test reads started activities through
 * TestScreens.nextStartedActivity and calls TestScreens.settle afterwards.
 */
package com.example.hp.yaantrabuyback.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.StubBackendRule;
import com.example.hp.yaantrabuyback.TestScreens;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import yaantra.phoneCash.appDiagnose.R;

/** The products of a price range or a brand, and a product's specification. */
@RunWith(RobolectricTestRunner.class)
public class ProductScreensTest {
    /**
     * The rule supplies the stub backend. stub.backend.last(name) returns the latest request of
     * that name, whose JSON the tests check against what the screen should have sent.
     */
    @Rule
    public StubBackendRule stub = new StubBackendRule();

    @After
    public void settle() {
        // Runs after every test, pass or fail, so work still pending from a screen is dealt with
        // before the next test starts.
        TestScreens.settle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Rows of a RecyclerView exist only after a layout pass, so the list is measured and laid out
     * before its view holder is looked up.
     */
    private static View row(RecyclerView list, int position) {
        // The width is fixed at 1000 pixels and the height left UNSPECIFIED, so the list may grow
        // to fit every row rather than clipping to zero height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        // Without the layout above, findViewHolderForAdapterPosition would return null here and
        // .itemView would throw.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private ConfigurationActivity specification(String sku) {
        // stock "1" is passed alongside the SKU; the SKU decides which specification the screen
        // requests.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfigurationActivity.class).putExtra("SKU", sku).putExtra("stock", "1");
        return Robolectric.buildActivity(ConfigurationActivity.class, intent).setup().get();
    }

    private void reload(ConfigurationActivity screen, int categoryImage) {
        // The old sku is captured before the click, so the wait below ends only once the screen
        // has applied a different product. Clicking the image of the grade already shown would
        // never change it, and the wait would not end.
        String sku = screen.sku;
        screen.findViewById(categoryImage).performClick();
        TestScreens.waitFor(() -> !sku.equals(screen.sku));
    }

    @Test
    public void theSpecificationShowsTheProductAndItsPicturesAndSwitchesGradeAndBuyOpensTheCart() throws Exception {
        ConfigurationActivity screen = specification("SAM-S10-A");
        // Assertions only start after the response is applied, which the screen marks by setting
        // sku to the requested value.
        TestScreens.waitFor(() -> "SAM-S10-A".equals(screen.sku));
        View root = screen.getWindow().getDecorView();

        // The name joins the model with its storage and memory as "( 128 GB ROM, 8 GB RAM )",
        // spaces included.
        assertEquals("Samsung Galaxy S10( 128 GB ROM, 8 GB RAM )", text(root, R.id.model_text_name));
        assertEquals("₹ 24999", text(root, R.id.mrpPrice));
        assertEquals("Upgrade price: ₹ 24999", text(root, R.id.mrp_upgrade_price));
        // The MRP carries the strike-through bit in its paint flags; masking with
        // STRIKE_THRU_TEXT_FLAG tests that bit alone.
        assertTrue((screen.mrpPriceText.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("12 MP + 16 MP", text(root, R.id.rear_camera_model));
        assertEquals("Prism Black", text(root, R.id.color_model));
        // The offer details go into the WebView as HTML data, so the loaded data string is
        // searched for the offer text.
        assertTrue(shadowOf((WebView) screen.findViewById(R.id.txt_offer_details)).getLastLoadDataWithBaseURL().data.contains("Free back cover"));
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // Four pictures means indexes 0 to 3, so clicking the fourth dot must select item 3.
        assertEquals(4, pager.getAdapter().getCount());
        screen.findViewById(R.id.four).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imgCategoryC).getVisibility());

        reload(screen, R.id.imgCategoryC);
        // Switching to grade C must request the C SKU, and the screen then shows that product's
        // colour, out-of-stock label, disabled Buy and hidden offer card.
        assertEquals("SAM-S10-C", stub.backend.last("GetSpecification").json().getString("SKU"));
        assertEquals("Prism Blue", text(root, R.id.color_model));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.text_out_of_stock).getVisibility());
        assertFalse(screen.findViewById(R.id.buyBtn).isEnabled());
        assertEquals(View.GONE, screen.findViewById(R.id.cardView_offer).getVisibility());

        // Returning to grade A brings back the in-stock product, so Buy is enabled before it is
        // clicked.
        reload(screen, R.id.imgCategoryA);
        screen.findViewById(R.id.buyBtn).performClick();
        Intent cart = TestScreens.nextStartedActivity();
        assertEquals(cartitemActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals("Samsung Galaxy S10( 128 GB ROM, 8 GB RAM )", cart.getStringExtra("product_name"));
        assertEquals("24999", cart.getStringExtra("price"));
        assertEquals("SAM-S10-A", cart.getStringExtra("SKU"));
        // The cart receives the front picture as a full URL.
        assertEquals("http://test.api.example/images/products/sam-s10-front.png", cart.getStringExtra("image"));
        assertEquals("Refurbished [ Superb ]", cart.getStringExtra("phoneCondition"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anUnknownProductShowsTheServersMessageAndOkClosesTheScreen() {
        ConfigurationActivity screen = specification("NOPE-1");
        // The server's refusal arrives asynchronously, so the wait is for an AlertDialog rather
        // than any dialog.
        TestScreens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No product found for SKU NOPE-1", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's handler finish the activity before isFinishing is
        // checked.
        shadowOf(getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    private RecyclerView grid(Intent intent, int count) {
        ShowAllItemActivity screen = Robolectric.buildActivity(ShowAllItemActivity.class, intent).setup().get();
        RecyclerView grid = screen.findViewById(R.id.brand_list);
        // The adapter is set only once the products arrive, so a null adapter means the response
        // is still pending.
        TestScreens.waitFor(() -> grid.getAdapter() != null);
        assertEquals(count, grid.getAdapter().getItemCount());
        return grid;
    }

    @Test
    public void aPriceRangeListsItsProductsWhosePictureOpensTheSpecificationAndBuyNowTheCart() {
        // FROM picks price-range mode, and ID names the range whose products are listed.
        Intent range = new Intent(RuntimeEnvironment.getApplication(), ShowAllItemActivity.class).putExtra("FROM", "FROM_PRICE").putExtra("ID", "2");
        RecyclerView grid = grid(range, 2);
        assertEquals("Samsung Galaxy S10", text(row(grid, 0), R.id.txtModelName));
        // Row 0 is out of stock, which shows as the label and a disabled Buy now; row 1 shows
        // price 11999 and stock 3.
        assertEquals("Out of stock", text(row(grid, 0), R.id.txtInStock));
        assertFalse(row(grid, 0).findViewById(R.id.btn_buyNow).isEnabled());
        assertEquals("Price ₹ 11999", text(row(grid, 1), R.id.txtPrice));
        assertEquals("In stock 3", text(row(grid, 1), R.id.txtInStock));

        // The picture opens the specification of that row's product, which the intent carries as
        // SKU "SAM-A50-A".
        row(grid, 1).findViewById(R.id.imgModelImage).performClick();
        Intent spec = TestScreens.nextStartedActivity();
        assertEquals(ConfigurationActivity.class.getName(), spec.getComponent().getClassName());
        assertEquals("SAM-A50-A", spec.getStringExtra("SKU"));

        row(grid, 1).findViewById(R.id.btn_buyNow).performClick();
        Intent cart = TestScreens.nextStartedActivity();
        assertEquals(cartitemActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals("Samsung Galaxy A50", cart.getStringExtra("product_name"));
        assertEquals("11999", cart.getStringExtra("price"));
        assertEquals("Refurbished [ Superb ]", cart.getStringExtra("phoneCondition"));
    }

    @Test
    public void aBrandListsItsProductsAndAnEmptyRangeToastsNoProduct() throws Exception {
        // In brand mode the brand name is sent to the backend as brandName, and Xiaomi yields
        // exactly one row.
        Intent brand = new Intent(RuntimeEnvironment.getApplication(), ShowAllItemActivity.class).putExtra("FROM", "FROM_BRAND").putExtra("brandName", "Xiaomi");
        assertEquals("Xiaomi Redmi Note 8", text(row(grid(brand, 1), 0), R.id.txtModelName));
        assertEquals("Xiaomi", stub.backend.last("GetBrandProducts").json().getString("brandName"));

        Intent range = new Intent(RuntimeEnvironment.getApplication(), ShowAllItemActivity.class).putExtra("FROM", "FROM_PRICE").putExtra("ID", "4");
        // Range 4 has no products, so no grid is checked; only the toast is awaited.
        Robolectric.buildActivity(ShowAllItemActivity.class, range).setup();
        TestScreens.waitFor(() -> "No product found".equals(ShadowToast.getTextOfLatestToast()));
    }
}
