/*
 * Boots the app the way a launcher would and follows the screens it opens by itself. For up to
 * four screens, it builds the activity named by the current intent. It then idles the main looper
 * for up to three seconds, until that screen starts another explicit activity. Each screen's
 * visible view tree is printed with its ids and texts by the recursive dump. The last screen's
 * decor view is then drawn into a bitmap and written as a PNG, while StubBackendRule supplies the
 * backend those screens call.
 */
package com.example.hp.yaantrabuyback;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * "Start the app": launches the manifest's MAIN/LAUNCHER activity under Robolectric against the stub
 * backend, follows the screens it opens by itself, prints each one as text and saves the last as
 * target/launch.png. Surefire's default includes (*Test) leave it out; run: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Rule
    public StubBackendRule stub = new StubBackendRule();

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // The loop ends when a screen starts nothing within its three seconds, or after four
        // screens, so a screen that always opens another cannot keep it running.
        for (int screen = 0; intent != null && screen < 4; screen++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            long end = System.currentTimeMillis() + 3000;
            Intent next = null;
            while (next == null && System.currentTimeMillis() < end) {
                // Runs one short idle of the main looper so results posted by background threads
                // reach the screen; the always-true condition makes waitFor return after that
                // single pass.
                TestScreens.waitFor(() -> true);
                next = shadowOf(app).getNextStartedActivity();
                if (next != null && next.getComponent() == null) {
                    next = null; // a system screen, such as the permission request
                }
                // A real-time pause gives background threads time to finish before the next poll.
                Thread.sleep(20);
            }
            StringBuilder out = new StringBuilder("Screen " + cls.getName() + "\n");
            dump(activity.getWindow().getDecorView(), "  ", out);
            System.out.print(out);
            intent = next;
        }
        // activity is the last screen built, so the screenshot shows where the automatic
        // navigation stopped.
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream png = new FileOutputStream("target/launch.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Screenshot: target/launch.png (" + root.getWidth() + "x" + root.getHeight() + ")");
    }

    private static void dump(View v, String indent, StringBuilder out) {
        // Hidden and gone views are skipped together with all of their children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                out.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // an id without a name
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(" \"").append(((TextView) v).getText()).append('"');
        }
        out.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
