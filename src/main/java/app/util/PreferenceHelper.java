/*
 * Reads and writes string values in private preference files named by the caller, and stores a
 * logged-in customer's profile as separate string keys in the single file PROFILE_FILE. Every
 * write uses apply(), so the value is visible in memory at once and reaches disk in the
 * background.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.session.UserProfile;

/** String preferences, each kept in the preferences file its caller names. */
public class PreferenceHelper {
    /** The file that holds the customer's profile. */
    public static final String PROFILE_FILE = "YaantraBuyBackV2yaantra.phoneCash.appDiagnose";
    private final Context context;

    public PreferenceHelper(Context context) {
        this.context = context;
    }

    /** The value of key in the preferences file prefsFile, or "" when it has none. */
    public String getString(String key, String prefsFile) {
        // The file is opened by name on every call, so the helper keeps no state of its own apart
        // from the Context.
        return context.getSharedPreferences(prefsFile, Context.MODE_PRIVATE).getString(key, "");
    }

    public void putString(String key, String value, String prefsFile) {
        // Each call commits one key on its own; for several related keys, saveUserProfile's single
        // editor is used instead.
        context.getSharedPreferences(prefsFile, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** Keeps the logged-in customer's profile under the keys the screens read, and marks the login. */
    public void saveUserProfile(UserProfile profile) {
        // All eleven fields and the login flag go into one editor, so they are committed together
        // in one apply. AccountListForPaymentActivity reads CustomerID from this same file name.
        SharedPreferences.Editor editor = context.getSharedPreferences(PROFILE_FILE, Context.MODE_PRIVATE).edit();
        editor.putString("CustomerID", profile.getCustomerId());
        editor.putString("guid", profile.getGuid());
        editor.putString("FirstName", profile.getName());
        editor.putString("Emailid", profile.getEmail());
        editor.putString("MobileNumber", profile.getMobileNumber());
        editor.putString("alternateMobileNo", profile.getAlternateMobile());
        editor.putString("Address", profile.getAddress());
        editor.putString("Address1", profile.getAddress1());
        editor.putString("City", profile.getCityName());
        editor.putString("State", profile.getStateName());
        editor.putString("Pincode", profile.getPinCode());
        // The flag is stored as the string "true", not a boolean, so readers must compare strings.
        editor.putString("LOGIN", "true");
        editor.apply();
    }
}
