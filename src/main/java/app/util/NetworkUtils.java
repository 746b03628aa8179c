/*
 * Checks whether the active network is connected and shows the same no-internet text either as a
 * dialog, which needs an Activity, or as a toast, which needs only a Context.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

/** Whether the device is online, and the messages shown when it is not. */
public class NetworkUtils {
    /**
     * Shared by the dialog and the toast so both always show the same wording.
     */
    static final String NO_INTERNET = "No internet connection. Please check your network and try again.";

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A dialog with one OK button. */
    public static void showNoInternetDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("No Internet")
                .setMessage(NO_INTERNET)
                .setPositiveButton("OK", null)
                .show();
    }

    /** A toast, for callers that may hold only a Context. */
    public static void showNoNetworkMessage(Context context) {
        Toast.makeText(context, NO_INTERNET, Toast.LENGTH_LONG).show();
    }
}
