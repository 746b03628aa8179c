/*
 * Builds the stored state a logged-in customer would have without going through the login screens.
 * It copies one customer record from the stub backend's data into a UserProfile, saves it through
 * PreferenceHelper, then records the mobile number and a completed profile in the SessionManager
 * singleton.
 */
package app.checkout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import app.session.SessionManager;
import app.session.UserProfile;
import app.util.PreferenceHelper;
import stub.backend.StubBackend;

/** The state a customer's login leaves: the profile saved as registration saves it, the mobile number and a complete profile. */
public final class RegisteredCustomer {
    private RegisteredCustomer() {
    }

    /** Signs in the data's customer with that id, or one of that id the backend does not know. */
    public static void signIn(StubBackend backend, String customerId) throws Exception {
        JSONArray customers = backend.data().getJSONArray("customers");
        // The first customer is the fallback, so an id absent from the data still gets a full
        // profile, but under the requested id. If ids repeat, the loop keeps the last match.
        JSONObject customer = customers.getJSONObject(0);
        for (int i = 0; i < customers.length(); i++) {
            if (customers.getJSONObject(i).getString("CustomerId").equals(customerId)) {
                customer = customers.getJSONObject(i);
            }
        }
        UserProfile profile = new UserProfile();
        profile.setCustomerId(customerId);
        profile.setName(customer.getString("Name"));
        profile.setEmail(customer.getString("EmailId"));
        profile.setMobileNumber(customer.getString("MobileNo"));
        profile.setAddress(customer.getString("Address"));
        profile.setAddress1(customer.getString("Address1"));
        profile.setCityName(customer.getString("CityName"));
        profile.setStateName(customer.getString("StateName"));
        profile.setPinCode(customer.getString("PinCode"));
        profile.setGuid(customer.getString("GUID"));
        profile.setAlternateMobile(customer.getString("AlternateMobileNo"));
        // Both the preferences and the session flags are written here, so a screen built
        // afterwards finds the profile in either place.
        new PreferenceHelper(RuntimeEnvironment.getApplication()).saveUserProfile(profile);
        SessionManager.getInstance().saveMobileNumber(customer.getString("MobileNo"));
        SessionManager.getInstance().setProfileCompleted(true);
    }
}
