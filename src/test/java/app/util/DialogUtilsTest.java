/*
 * Checks DialogUtils' helpers through the screens that use them, under Robolectric with the stub
 * backend. The toolbar test covers the back arrow and the home menu that asks before leaving. The
 * helper test covers the IMEI check digit and the storage and memory size strings. The last two
 * tests continue in the cart with the SDK level forced to 28 and System.out captured, then inspect
 * the IMEI dialog this opens. It is filled from the telephony service when a device id is set;
 * otherwise it asks for the permission and leaves the field empty.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.MainActivity;
import com.example.hp.yaantrabuyback.StubBackendRule;
import com.example.hp.yaantrabuyback.activity.DeviceConditionActivity;
import com.example.hp.yaantrabuyback.activity.cartitemActivity;
import com.example.hp.yaantrabuyback.activity.userAuth.MyWalletActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import app.session.SessionManager;
import yaantra.phoneCash.appDiagnose.R;

/** DialogUtils' helpers as the screens of the app use them. */
@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {
    @Rule
    public StubBackendRule stub = new StubBackendRule();

    @Test
    public void theToolbarArrowGoesBackAndTheHomeMenuAsksFirst() {
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        android.support.v7.widget.Toolbar toolbar = wallet.findViewById(R.id.toolbar);
        assertEquals("My Wallet", toolbar.getTitle().toString());
        // The navigation arrow is an ImageButton child of the toolbar without an id of its own, so
        // every ImageButton child is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(wallet.isFinishing());

        DeviceConditionActivity accessories = Robolectric.buildActivity(DeviceConditionActivity.class).setup().get();
        // The menu item is passed straight to onOptionsItemSelected, so no menu has to be
        // inflated.
        accessories.onOptionsItemSelected(new RoboMenuItem(R.id.action_goToHome));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to go home ?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's handler may post the navigation, so the looper is idled before the
        // started intent is read.
        shadowOf(accessories.getMainLooper()).idle();
        Intent home = shadowOf(accessories).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP is checked as a single bit, so any other flags on the intent do not matter.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(accessories.isFinishing());
    }

    @Test
    public void imeiCheckDigitAndMarketedStorageSize() {
        // The expected digits match the Luhn sum over 14 digits with every second digit doubled.
        // For 35209900176148, the doubled digits contribute 24 and the others 25, and the total of
        // 49 needs 1 more to reach 50.
        assertEquals(8, DialogUtils.computeImeiCheckDigit("49015420323751"));
        assertEquals(1, DialogUtils.computeImeiCheckDigit("35209900176148"));

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // registerStats takes a block count, and 29,000,000,000 bytes divided by the block size
        // fits an int. The expected result is the next marketed size at or above the raw size: 29
        // GB reads as 32GB and 119 GB as 128GB.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (29_000_000_000L / ShadowStatFs.BLOCK_SIZE), 0, 0);
        assertEquals("32GB", DialogUtils.getTotalRom(screen));
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (119_000_000_000L / ShadowStatFs.BLOCK_SIZE), 0, 0);
        assertEquals("128GB", DialogUtils.getTotalRom(screen));
        // The RAM string is checked only for its shape, a number then a unit, because the host's
        // memory varies.
        assertTrue(DialogUtils.getTotalRam().matches("[0-9.]+(GB|MB|TB|KB)"));
    }

    /** Continue in the cart of this phone on Android 9, where the cart fills in the IMEI itself; returns what was printed meanwhile. */
    private static String continueInTheCartOnAndroid9() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SessionManager.getInstance().setSellFlow(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cartitemActivity.class)
                .putExtra("product_name", "Galaxy S9").putExtra("price", "20000");
        cartitemActivity cart = Robolectric.buildActivity(cartitemActivity.class, intent).setup().get();

        // SDK_INT is changed only after setup, so the activity starts at the real level. Both it
        // and System.out are restored in finally, so a failing click cannot leak them into later
        // tests.
        int sdk = Build.VERSION.SDK_INT;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        System.setOut(new PrintStream(printed, true));
        try {
            cart.findViewById(R.id.continueBtn).performClick();
        } finally {
            System.setOut(out);
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        return printed.toString();
    }

    @Test
    public void thisPhonesImeiFillsTheImeiDialogAndNeitherItNorTheNumberIsLogged() {
        TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        // A number is set too, so the test can check that neither value reaches the printed
        // output.
        shadowOf(telephony).setDeviceId("356938035643809");
        shadowOf(telephony).setLine1Number("9876543210");

        String printed = continueInTheCartOnAndroid9();

        assertEquals("356938035643809", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.imei_no)).getText().toString());
        assertFalse(printed.contains("356938035643809"));
        assertFalse(printed.contains("9876543210"));
    }

    @Test
    public void thisPhonesImeiDialogWithoutAnImeiAsksForItInsteadOfCrashing() {
        // Unlike the previous test, no device id is set on the telephony shadow here.
        continueInTheCartOnAndroid9();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Kindly grant the telephone permission", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // the IMEI dialog under it: its field is empty, and Next opens it for the user to type
        Dialog imeiDialog = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
        assertEquals("", ((EditText) imeiDialog.findViewById(R.id.imei_no)).getText().toString());
        imeiDialog.findViewById(R.id.next_btn).performClick();
        assertEquals(View.VISIBLE, imeiDialog.findViewById(R.id.IMEI_layout).getVisibility());
    }
}
