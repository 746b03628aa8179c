/*
 * Polling helpers for Robolectric tests whose screens get results from real background threads.
 * waitFor alternates a short idle of the main looper with a real-time sleep until a condition
 * holds or ten seconds of wall time pass. nextStartedActivity and settle are conditions built on
 * it.
 */
package com.example.hp.yaantrabuyback;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** Waits for work done on real background threads (AsyncTask, Picasso, Volley) whose result is posted to the main looper. */
public final class TestScreens {
    private TestScreens() {
    }

    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // advance Robolectric's clock a little and run what background threads posted to the main thread
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            // The condition is checked after idling, so a result that was already posted is seen
            // on the first pass.
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the app starts an activity and returns its intent. */
    public static Intent nextStartedActivity() {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the single array slot keeps it,
        // since a lambda cannot assign a plain local.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Waits until no request task runs and runs what they posted, so no screen work spills into the next test.
     * The pool looks idle for a moment while a new worker thread starts on a task, so it must look idle on
     * five polls in a row.
     */
    public static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int[] idlePolls = {0};
        // Any busy poll resets the count to zero; only five idle polls in a row end the wait.
        waitFor(() -> (idlePolls[0] = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? idlePolls[0] + 1 : 0) >= 5);
    }
}
