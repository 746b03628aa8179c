/*
 * Acts only when it is installed as a thread's uncaught-exception handler. The held activity
 * serves as the context for launching restartActivity.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Uncaught-exception handler that logs the crash, starts the given screen afresh in a new task and
 * ends the crashed process.
 */
public class CrashReportHandler implements Thread.UncaughtExceptionHandler {
    private final Activity activity;
    private final Class<? extends Activity> restartActivity;

    public CrashReportHandler(Activity activity, Class<? extends Activity> restartActivity) {
        this.activity = activity;
        this.restartActivity = restartActivity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        StringWriter stackTrace = new StringWriter();
        // Writes the whole stack trace, causes included, into one string so it goes to the log as
        // a single entry.
        exception.printStackTrace(new PrintWriter(stackTrace));
        Log.e("CrashReportHandler", stackTrace.toString());

        Intent intent = new Intent(activity, restartActivity);
        // NEW_TASK together with CLEAR_TASK drops the crashed task's activities, so the restart
        // screen starts alone in a fresh task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        Process.killProcess(Process.myPid());
    }
}
