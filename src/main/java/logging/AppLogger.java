/*
 * Static helpers that send messages to Android's Log, using the calling context's package name as
 * the tag so callers never pass one. Both methods are stateless and can be called from any thread
 * that has a Context.
 */
package logging;

import android.content.Context;
import android.util.Log;

import app.util.AppConstants;

/**
 * Log lines of the app's background file work, tagged with the app's package name. Debug lines
 * are written only when AppConstants.debug is on, as DialogUtils' log helpers do; errors always.
 */
public class AppLogger {

    public static void logDebug(Context context, String message) {
        if (AppConstants.debug) {
            Log.d(context.getPackageName(), message);
        }
    }

    /**
     * Passing the throwable makes Log include its stack trace after the message.
     */
    public static void logError(Context context, String message, Throwable error) {
        Log.e(context.getPackageName(), message, error);
    }
}
