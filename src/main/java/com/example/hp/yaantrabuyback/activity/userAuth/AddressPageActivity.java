/*
 * Hosts a subclass of the shared address form, so that a successful registration ends this page
 * instead of going on with checkout. onCreate puts the customer's number into the session before
 * the fragment is added, so the form works on that customer. The fragment then calls
 * onAddressSaved, which sets the result and finishes.
 */
package com.example.hp.yaantrabuyback.activity.userAuth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import app.checkout.AddressFragment;
import app.session.SessionManager;
import app.util.DialogUtils;
import app.util.PreferenceHelper;

import com.example.hp.yaantrabuyback.MainActivity;

import yaantra.phoneCash.appDiagnose.R;

/**
 * Address page: shows AddressFragment's form for the customer whose number is in the
 * "mobileNumber" extra (empty means the customer whose profile is stored). When the server
 * accepts the details, the profile prefs are updated and the page returns RESULT_OK with
 * "result"="ADDRESS_HAS_CHANGED"; a new customer ("isNewUser") then goes on to the home screen.
 */
public class AddressPageActivity extends AppCompatActivity {
    /**
     * Read once from the extra; false when the extra is absent.
     */
    boolean isNewUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_page_host);
        DialogUtils.setupToolbar(this, "Address");
        isNewUser = getIntent().getBooleanExtra("isNewUser", false);
        String mobileNumber = getIntent().getStringExtra("mobileNumber");
        if (mobileNumber == null || mobileNumber.isEmpty()) {
            // An empty number stands for the customer whose profile is stored.
            mobileNumber = new PreferenceHelper(this).getString("MobileNumber", PreferenceHelper.PROFILE_FILE);
        }
        // When neither the extra nor the stored profile has a number, the session keeps whatever
        // number it already held.
        if (!mobileNumber.isEmpty()) {
            SessionManager.getInstance().saveMobileNumber(mobileNumber);
        }
        // On recreation the fragment manager restores the fragment itself, and adding another
        // would stack a second form.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.address_page_container, new AddressPageFragment())
                    .commit();
        }
    }

    void onAddressSaved() {
        if (isNewUser) {
            // Started before finish so the home screen takes this page's place. The result is
            // still set for the caller.
            startActivity(new Intent(this, MainActivity.class));
        }
        Intent data = new Intent();
        data.putExtra("result", "ADDRESS_HAS_CHANGED");
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * AddressFragment's form, checks, pin code look-ups and registration; only the step after the
     * registration is this page's instead of the pickup date.
     */
    public static class AddressPageFragment extends AddressFragment {

        /**
         * The cast means this fragment works only while hosted by AddressPageActivity.
         */
        @Override
        protected void onRegistered() {
            ((AddressPageActivity) getActivity()).onAddressSaved();
        }
    }
}
