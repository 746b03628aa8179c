package com.example.hp.yaantrabuyback.activity.informative;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import yaantra.phoneCash.appDiagnose.R;

/** The About us and Privacy policy screens show their text. */
@RunWith(RobolectricTestRunner.class)
public class InformativeScreensTest {
    @Test
    public void aboutUsAndPrivacyPolicyShowTheirText() {
        aboutUsActivity about = Robolectric.buildActivity(aboutUsActivity.class).setup().get();
        String aboutText = ((TextView) about.findViewById(R.id.txt_about_us)).getText().toString();
        assertTrue(aboutText, aboutText.startsWith("About us"));
        assertTrue(aboutText.contains("1,20,000+ satisfied clientele"));

        privacyPoilcy privacy = Robolectric.buildActivity(privacyPoilcy.class).setup().get();
        String privacyText = ((TextView) privacy.findViewById(R.id.text_privacy_policy)).getText().toString();
        assertTrue(privacyText, privacyText.trim().startsWith("Privacy Policy"));
        assertTrue(privacyText.contains("Information Collection and Use"));
    }
}
