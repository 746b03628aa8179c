package analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app-event analytics service ("Facebook events"): it keeps, in order, every event
 * it is given and writes each one to the log.
 */
public class Analytics {
    private static Analytics instance;
    public final List<String> events = new ArrayList<>();

    public static synchronized Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public void logEvent(String eventName) {
        events.add(eventName);
        Log.i("Analytics", "event " + eventName);
    }
}
