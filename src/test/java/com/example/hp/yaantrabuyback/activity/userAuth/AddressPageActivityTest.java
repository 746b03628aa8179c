/*
 * Opens the address page as the OTP screen would, with the verified number and isNewUser set, and
 * fills the AddressFragment it hosts. After submitting, it checks four outcomes: the registration
 * request uses the number from the intent, the page finishes with RESULT_OK, the download-count
 * service starts, and home opens.
 */
package com.example.hp.yaantrabuyback.activity.userAuth;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.example.hp.yaantrabuyback.MainActivity;
import com.example.hp.yaantrabuyback.StubBackendRule;
import com.example.hp.yaantrabuyback.TestScreens;
import com.example.hp.yaantrabuyback.activity.services.SendDownloadCountService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.checkout.AddressFragment;
import yaantra.phoneCash.appDiagnose.R;

/** The address page a new customer reaches after the OTP check. */
@RunWith(RobolectricTestRunner.class)
public class AddressPageActivityTest {
    @Rule
    public StubBackendRule stub = new StubBackendRule();

    @Test
    public void aNewCustomerRegistersWithTheVerifiedNumberReportsTheDownloadAndGoesHome() throws Exception {
        Intent fromOtp = new Intent(RuntimeEnvironment.getApplication(), AddressPageActivity.class)
                .putExtra("mobileNumber", "9000054321").putExtra("isNewUser", true);
        AddressPageActivity page = Robolectric.buildActivity(AddressPageActivity.class, fromOtp).setup().get();
        // Idling first ensures the fragment is attached before findFragmentById looks it up.
        shadowOf(getMainLooper()).idle();
        AddressFragment form = (AddressFragment) page.getSupportFragmentManager().findFragmentById(R.id.address_page_container);
        form.nameInput.setText("Kiran Rao");
        form.emailInput.setText("kiran@example.com");
        form.pinCodeInput.setText("560001");
        form.address1Input.setText("9 Lavelle Road");
        form.address2Input.setText("Flat 2");
        // No city is typed; the form fills it from the pin code, and proceed is pressed only once
        // it has.
        TestScreens.waitFor(() -> form.cityInput.length() > 0);
        form.proceedButton.performClick();
        // Finishing is the signal that registration and the follow-up steps have run.
        TestScreens.waitFor(page::isFinishing);

        // MobileNo comes from the mobileNumber extra, as the form has no number field.
        assertEquals("9000054321", stub.backend.last("RegisterCustomer").json().getString("MobileNo"));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(SendDownloadCountService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
