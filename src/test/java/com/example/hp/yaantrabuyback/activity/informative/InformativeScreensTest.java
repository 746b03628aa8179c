/*
 * Opens the About us and Privacy policy screens and checks the text their TextViews carry. It then
 * taps inside the privacy text at the contact number and expects a dial intent for it. The tap
 * point is worked out from the laid-out text, not from fixed coordinates, so it follows the number
 * wherever the text wraps.
 */
package com.example.hp.yaantrabuyback.activity.informative;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import yaantra.phoneCash.appDiagnose.R;

/** The About us and Privacy policy screens show their text. */
@RunWith(RobolectricTestRunner.class)
public class InformativeScreensTest {
    @Test
    public void aboutUsAndPrivacyPolicyShowTheirText() {
        aboutUsActivity about = Robolectric.buildActivity(aboutUsActivity.class).setup().get();
        String aboutText = ((TextView) about.findViewById(R.id.txt_about_us)).getText().toString();
        // Passing the text as the assertion message prints the whole screen text when the prefix
        // check fails.
        assertTrue(aboutText, aboutText.startsWith("About us"));
        assertTrue(aboutText.contains("1,20,000+ satisfied clientele"));

        privacyPoilcy privacy = Robolectric.buildActivity(privacyPoilcy.class).setup().get();
        String privacyText = ((TextView) privacy.findViewById(R.id.text_privacy_policy)).getText().toString();
        // trim lets the privacy text start with whitespace or newlines before its heading.
        assertTrue(privacyText, privacyText.trim().startsWith("Privacy Policy"));
        assertTrue(privacyText.contains("Information Collection and Use"));
    }

    /**
     * NATIVE graphics mode measures the TextView with real text metrics, which the offset-to-pixel
     * conversion below relies on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tappingThePrivacyPolicysContactNumberCallsIt() {
        privacyPoilcy privacy = Robolectric.buildActivity(privacyPoilcy.class).setup().get();
        TextView text = privacy.findViewById(R.id.text_privacy_policy);
        // Idling the main looper lets the layout pass run, so getLayout returns a Layout rather
        // than null.
        shadowOf(getMainLooper()).idle();
        // This offset is just past "Contact Us: ", where the number begins. Two characters are
        // added below so the tap lands inside the number rather than on its edge.
        int number = text.getText().toString().indexOf("Contact Us:") + "Contact Us: ".length();
        Layout layout = text.getLayout();
        int line = layout.getLineForOffset(number + 2);
        float x = text.getTotalPaddingLeft() + layout.getPrimaryHorizontal(number + 2);
        // The y coordinate is the middle of that line. Both coordinates add the view's padding
        // because Layout measures are relative to the text area.
        float y = text.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        // A DOWN followed by an UP at the same point makes a tap, which should start the call
        // intent read below.
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));

        Intent call = shadowOf(privacy).getNextStartedActivity();
        assertEquals(Uri.parse("tel:000-0000000"), call.getData());
    }
}
