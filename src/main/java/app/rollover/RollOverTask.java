/*
 * Runnable that logs a debug message, asks its RollOverPolicy whether a roll over is due, and
 * performs it only if so.
 */
package app.rollover;

import android.content.Context;

import logging.AppLogger;

public class RollOverTask implements Runnable {

    private final Context context;
    private final RollOverPolicy policy;

    public RollOverTask(Context context, RollOverPolicy policy) {
        this.context = context;
        this.policy = policy;
    }

    @Override
    public void run() {
        try {
            AppLogger.logDebug(context, "Performing time based file roll over.");
            if (policy.shouldRollOver()) {
                policy.rollOver();
            }
        } catch (Exception ex) {
            AppLogger.logError(context, "Failed to roll over file", ex);
        }
    }
}
