package app.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

/** Whether the device is online, and the messages shown when it is not. */
public class NetworkUtils {
    static final String NO_INTERNET = "No internet connection. Please check your network and try again.";

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    public static boolean isInternetAvailable(Context context) {
        return isConnected(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isConnected(context);
    }

    /** A dialog with one OK button. */
    public static void showNoInternetDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("No Internet")
                .setMessage(NO_INTERNET)
                .setPositiveButton("OK", null)
                .show();
    }

    public static void showNoConnectionDialog(Activity activity) {
        showNoInternetDialog(activity);
    }

    public static void showNoNetworkDialog(Activity activity) {
        showNoInternetDialog(activity);
    }

    /** A toast, for callers that may hold only a Context. */
    public static void showNoConnectionMessage(Context context) {
        Toast.makeText(context, NO_INTERNET, Toast.LENGTH_LONG).show();
    }

    public static void showNoNetworkMessage(Context context) {
        showNoConnectionMessage(context);
    }

    public static void showNoConnection(Context context) {
        showNoConnectionMessage(context);
    }

    public static void showNoInternet(Context context) {
        showNoConnectionMessage(context);
    }
}
