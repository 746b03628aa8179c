/*
 * Drives login by mobile number and the OTP screen against the stub backend. The tests never
 * switch screens directly: they read the next started activity from a shadow and build that screen
 * from its intent. Covered are number validation, the OtpData handed to the OTP screen, and the
 * test number verified by OTP and stored in preferences. The Terms and Privacy links are covered
 * too, with and without Chrome installed.
 */
package com.example.hp.yaantrabuyback.activity.userAuth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.MainActivity;
import com.example.hp.yaantrabuyback.StubBackendRule;
import com.example.hp.yaantrabuyback.TestScreens;
import com.example.hp.yaantrabuyback.activity.WebViewActivity;
import com.example.hp.yaantrabuyback.activity.services.SendDownloadCountService;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import analytics.Analytics;
import app.session.OtpData;
import app.util.AppConstants;
import yaantra.phoneCash.appDiagnose.R;

/** Logging in with a mobile number: the number check, the OTP screen, the test number verified by OTP too, the Terms and Privacy links. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public StubBackendRule stub = new StubBackendRule();

    /**
     * Nothing is awaited, so only what the click does synchronously is visible once this returns.
     */
    private LoginActivity login(String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mobile_no)).setText(mobile);
        login.findViewById(R.id.btn_proceed).performClick();
        return login;
    }

    @Test
    public void aShortNumberShowsTheErrorAndGoesNowhere() {
        // Five digits fail validation: the error shows on the TextInputLayout and no screen opens.
        LoginActivity login = login("98765");

        assertEquals(login.getString(R.string.error_mobile_number),
                ((TextInputLayout) login.findViewById(R.id.input_layout_mobile_number)).getError().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aNumberOpensTheOtpScreenWithItsData() {
        // The trailing space is dropped from the number, giving 9876543210.
        LoginActivity login = login("9876543210 ");

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Otp_verify.class.getName(), next.getComponent().getClassName());
        OtpData data = next.getParcelableExtra("Data");
        assertEquals("9876543210", data.getMobile());
        assertEquals("", data.getTargetActivity());
        assertEquals(0, data.getType());
        assertTrue(Analytics.getInstance(login).events.contains("MblNmbrScrn"));
        // Login only opens the OTP screen; the registration check is made after the OTP is
        // verified, as the CL flag in the next test shows.
        assertNull(stub.backend.last("CheckRegistration"));
    }

    @Test
    public void theTestNumberLogsInOnlyWithTheOtpItWasSentSavesTheProfileAndOpensHome() throws Exception {
        // The test number is not let through directly; it opens the OTP screen like any other.
        LoginActivity login = login(AppConstants.TEST_MOBILE_NUMBER);

        Intent otp = shadowOf(login).getNextStartedActivity();
        assertEquals(Otp_verify.class.getName(), otp.getComponent().getClassName());
        assertNull(stub.backend.last("CheckRegistration"));
        Otp_verify screen = Robolectric.buildActivity(Otp_verify.class, otp).setup().get();
        // Waiting for the toast makes sure the send request has completed before the code from the
        // stub's otps entry is entered.
        TestScreens.waitFor(() -> "OTP has been sent".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) screen.findViewById(R.id.otp)).setText(stub.backend.data().getJSONObject("otps").getJSONObject("9999999999").getString("OTP"));

        // No button is pressed; entering the code alone leads to home, and the OTP screen
        // finishes.
        Intent home = TestScreens.nextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("intentExecutive", home.getStringExtra("intentType"));
        assertTrue(screen.isFinishing());
        assertEquals("CL", stub.backend.last("CheckRegistration").json().getString("Flag"));
        // The profile is kept as strings in this preferences file, so LOGIN holds the string
        // "true".
        SharedPreferences prefs = login.getSharedPreferences("YaantraBuyBackV2yaantra.phoneCash.appDiagnose", Context.MODE_PRIVATE);
        assertEquals("5003", prefs.getString("CustomerID", ""));
        assertEquals("e5f6a7b8", prefs.getString("guid", ""));
        assertEquals("9999999999", prefs.getString("MobileNumber", ""));
        assertEquals("true", prefs.getString("LOGIN", ""));

        // The download-count service is started by the OTP screen. Its JSON extra is parsed to
        // check that it carries the verified number.
        Intent count = shadowOf(screen).getNextStartedService();
        assertEquals(SendDownloadCountService.class.getName(), count.getComponent().getClassName());
        assertEquals(AppConstants.DOWNLOAD_COUNT_URL, count.getStringExtra("URL"));
        assertEquals("9999999999", new JSONObject(count.getStringExtra("JSON")).getString("MobileNo"));
    }

    /**
     * Clicks the ClickableSpan covering the first character of the first occurrence of words. If
     * the words are missing, indexOf gives -1 and the span lookup fails the test with an
     * exception.
     */
    private void clickLink(LoginActivity login, String words) {
        TextView text = login.findViewById(R.id.spannableTextView);
        Spanned spanned = (Spanned) text.getText();
        int at = spanned.toString().indexOf(words);
        spanned.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(text);
    }

    @Test
    public void termsAndPrivacyOpenInTheAppWithoutChromeAndInACustomTabWithIt() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // Without Chrome installed, Terms opens in WebViewActivity, which loads TERMS_URL.
        clickLink(login, "Terms of Use");
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals(AppConstants.TERMS_URL, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        PackageInfo chrome = new PackageInfo();
        chrome.packageName = "com.android.chrome";
        // Once Chrome is installed the route changes. Privacy is started for a result with Chrome
        // as the target package and the privacy URL as data.
        shadowOf(login.getPackageManager()).installPackage(chrome);
        clickLink(login, "Privacy Policy.");
        Intent tab = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals("com.android.chrome", tab.getPackage());
        assertEquals(Uri.parse(AppConstants.PRIVACY_POLICY_URL), tab.getData());

        // the other form its callers use: the page itself in WEB_VIEW
        Intent direct = new Intent(login, WebViewActivity.class).putExtra("WEB_VIEW", "http://test.api.example/gift-card-terms");
        // Given a WEB_VIEW extra, WebViewActivity loads that URL as it stands.
        web = Robolectric.buildActivity(WebViewActivity.class, direct).setup().get();
        assertEquals("http://test.api.example/gift-card-terms", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
