/*
 * Static helpers for Android activities. They build modal alert dialogs whose buttons dismiss,
 * finish the caller, or start another activity. They also run a one-minute OTP resend countdown,
 * read device identifiers and RAM and storage sizes, and show a mobile-number dialog with debug
 * logging wrappers. The mobile-number dialog saves the number in the session, then either opens
 * OTP verification or, for the debug test number, calls registerMobileNumber directly; that call
 * asks the server about the number and, for a known user, stores the profile and moves on to
 * PhonePriceActivity. The only shared state is the static countDownTimer, which
 * startOtpResendTimer sets and cancelResendTimer stops.
 */
package app.util;

import app.session.OtpData;
import app.session.SessionManager;
import app.session.UserProfile;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.Formatter;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.network.ApiClient;
import com.example.hp.yaantrabuyback.MainActivity;
import com.example.hp.yaantrabuyback.activity.PhonePriceActivity;
import com.example.hp.yaantrabuyback.activity.WebViewActivity;
import com.example.hp.yaantrabuyback.activity.services.SendDownloadCountService;
import com.example.hp.yaantrabuyback.activity.userAuth.Otp_verify;
import com.google.firebase.iid.FirebaseInstanceId;

import analytics.Analytics;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import app.callback.ResponseCallback;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import yaantra.phoneCash.appDiagnose.R;

public class DialogUtils {
    /**
     * Holds only the timer from the most recent startOtpResendTimer call; a new call replaces the
     * reference, so cancelResendTimer can reach only that latest timer. It stays null until the
     * first start, which is why cancelResendTimer checks for null.
     */
    static CountDownTimer countDownTimer;

    /**
     * The title argument becomes the dialog's message, and the error text is what the copy button
     * puts on the clipboard.
     */
    public static void showDeviceDetailsDialog(final Activity activity, String title, final String error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.app_name));
        builder.setCancelable(false);
        builder.setMessage(title);

        // This setCancelable(true) runs after the earlier setCancelable(false), so the dialog ends
        // up cancelable and back or an outside touch can dismiss it.
        builder.setCancelable(true).setNegativeButton("Copy Device Details", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is "Device Details" plus a newline, and the clip body is the
                // error string passed in, not the title shown in the dialog.
                ClipData clip = ClipData.newPlainText("Device Details\n", error);
                clipboard.setPrimaryClip(clip);
                dialog.dismiss();
            }
        });

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public static void showDateTimeMismatchDialog(final Context context, String error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle("Date Time Miss Match Error");
        builder.setMessage(error);
        builder.setCancelable(false);

        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton("CHANGE DATE AND TIME", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The settings screen opens on top of the caller, and nothing here dismisses the
                // dialog first.
                context.startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Shows the app name as title and the message with one OK button; as in
     * showDeviceDetailsDialog, the later setCancelable(true) leaves it cancelable.
     */
    public static void showMessageDialog(Activity activity, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.app_name));
        builder.setCancelable(false);
        builder.setMessage(message);

        builder.setCancelable(true).setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The first setIcon is replaced by the chained setIcon below, so phone_cash_dialog is the icon
     * the built dialog carries; the dialog is not cancelable.
     */
    public static void showLogoDialog(Activity activity, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(R.drawable.blue_logo);
        builder.setCancelable(false);
        builder.setMessage(message);

        builder.setIcon(R.drawable.phone_cash_dialog).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Takes a Context rather than an Activity, so a caller without an Activity can use it; the
     * only button is OK.
     */
    public static void showLogoMessageDialog(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage(message);

        builder.setIcon(R.drawable.blue_logo).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Meant for an activity started for a result: OK hands back RESULT_OK with IS_ACCOUNT_ADDED
     * set to true, then finishes, so the caller's onActivityResult sees the flag.
     */
    public static void showAccountAddedDialog(final Activity activity, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setMessage(message);

        builder.setIcon(R.drawable.phone_cash_dialog).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

                Intent returnIntent = new Intent();
                returnIntent.putExtra("IS_ACCOUNT_ADDED", true);
                // setResult must come before finish; a result set after finish would not reach the
                // caller.
                activity.setResult(Activity.RESULT_OK, returnIntent);
                activity.finish();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    //Show Toast Safely
    public static void showToastSafely(final Activity activity, final String message) {
        // Any exception from building or showing the toast is swallowed, for example a
        // RuntimeException thrown when Toast.makeText runs on a thread with no Looper, so callers
        // never fail here.
        try {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
        }
    }

    /**
     * Unlike showToastSafely, exceptions from Toast propagate to the caller.
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    //Exit Process Confirm Dialog
    public static void showExitConfirmDialog(final Activity activity, final int requestCode,
                                             final Class<? extends Activity> activityClass) {
        // Yes ends the current activity; No starts activityClass again for a result with the given
        // requestCode, so the caller's onActivityResult receives that code back.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(R.drawable.blue_logo);
        builder.setCancelable(false);
        builder.setMessage("Are you sure you want to terminate the Process ?");

        builder.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                activity.finish();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                Intent intent = new Intent(activity, activityClass);
                activity.startActivityForResult(intent, requestCode);
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    //Reset Data Dialog
    public static void showResetAndNavigateDialog(final Activity activity, String message,
                                                  final Class<? extends Activity> targetActivity) {
        // Fetched once when the dialog is built and captured by the Yes handler.
        final SessionManager sessionManager = SessionManager.getInstance();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setMessage(message);

        builder.setIcon(R.drawable.blue_logo).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();

                // On Yes the session is marked logged out while the profile-completed flag is set
                // to true, and the shared selection list is reset to a new empty list before
                // navigating.
                sessionManager.setLoggedIn(false);
                sessionManager.setProfileCompleted(true);
                AppConstants.selectedItems = new ArrayList<>();

                Intent intent = new Intent(activity, targetActivity);
                activity.startActivity(intent);
                // The current activity is finished after starting the target, so back from the
                // target does not return here.
                activity.finish();


            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The dialog has no cancel path: OK is the only way out, and it always finishes the caller.
     */
    public static void showFinishDialog(final Activity activity, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(activity.getResources().getString(R.string.app_name));
        builder.setMessage(message);

        builder.setIcon(R.drawable.phone_cash_dialog).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // finish is requested before dismiss; finish only schedules the activity to close,
                // so the dismiss call still runs on the live dialog.
                activity.finish();
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Starts a 60-second countdown with 1-second ticks that keeps both text views gray and
     * disabled, then turns them into enabled "resend" links when it ends. It must run on a thread
     * with a Looper, normally the UI thread, because CountDownTimer posts its callbacks through a
     * Handler.
     */
    public static void startOtpResendTimer(final Activity activity, final TextView
            resendText, final TextView callText) {
        // Replacing the static field without cancelling the old timer leaves any earlier timer
        // running, with only the newest one reachable by cancelResendTimer.
        countDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left minus the seconds in whole minutes, i.e. seconds modulo 60;
                // for millisUntilFinished 59000 this is 59 - 0 = 59. Within a 60-second timer the
                // minute part is always 0, so it equals the plain seconds remaining.
                long time = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit
                        .MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));

                resendText.setTextColor(activity.getResources().getColor(R.color.gray));
                resendText.setText("Resend code to SMS/Call in " + time);
                resendText.setEnabled(false);
                resendText.setClickable(false);

                callText.setTextColor(activity.getResources().getColor(R.color.gray));
                // The call link is blanked during the countdown and only gets its text back in
                // onFinish.
                callText.setText("");
                callText.setEnabled(false);
                callText.setClickable(false);
            }

            @Override
            public void onFinish() {
                // Both views are re-enabled and recolored together, so the SMS and call resend
                // options always become available at the same moment.
                resendText.setEnabled(true);
                resendText.setClickable(true);
                resendText.setTextColor(activity.getResources().getColor(R.color.colorPrimaryDark));
                resendText.setText("OTP Resend Via SMS");

                callText.setEnabled(true);
                callText.setClickable(true);
                callText.setTextColor(activity.getResources().getColor(R.color.colorPrimaryDark));
                callText.setText("OTP Resend Via Call");
            }
        };

        countDownTimer.start();
    }

    /**
     * Adds the decimal digits of n by repeatedly taking n % 10 and dividing by 10; for 16 it adds
     * 6 then 1 and returns 7. Zero or negative input skips the loop and returns 0.
     * computeImeiCheckDigit uses it to fold doubled digits such as 14 into 5.
     */
    public static int sumOfDigits(int n) {
        int sum = 0;
        while (n > 0) {
            sum += n % 10;
            n /= 10;
        }
        return sum;
    }

    /**
     * Wraps text in font, medium and bold tags with the given color; for ("#FF0000", "Paid") it
     * returns <font color=#FF0000><medium><b>Paid</b></medium>. The color value is inserted
     * without quotes, so it must not contain spaces.
     */
    public static String formatColoredText(String colorCode, String text) {
        return "<font color=" + colorCode + "><medium><b>" + text + "</b></medium>";
    }

    /**
     * Safe to call before any timer was started because of the null check; it has no effect on
     * timers whose reference was replaced.
     */
    public static void cancelResendTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Returns one of three things: the sentinel "PERMISSION_NOT_GRANTED" when READ_PHONE_STATE is
     * not granted, "" when the platform gives no ID, or the ID itself. getPhoneDeviceId compares
     * against the same sentinel text, so the two strings must stay in step.
     */
    public static String getDeviceImei(Activity activity) {
        TelephonyManager mTelephony = (TelephonyManager) activity.getSystemService(activity.TELEPHONY_SERVICE);

        // The permission is checked before getDeviceId because that call requires READ_PHONE_STATE
        // and throws a SecurityException without it.
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "PERMISSION_NOT_GRANTED";
        }
        String imei = mTelephony.getDeviceId();

        return imei == null ? "" : imei;
    }

    /**
     * Starts activityClass right away when either the GPS or the network location provider is on.
     * When both are off it asks the user first: OK opens the location settings without starting
     * the target, and Cancel starts the target anyway.
     */
    public static void checkLocationAndProceed(final Activity activity, final Class<? extends Activity> activityClass) {
        try {
            LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

            boolean gps_enabled = false;
            boolean network_enabled = false;

            // Each provider query has its own try, so a failure on one leaves that flag false
            // without skipping the other check.
            try {
                gps_enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex) {
            }

            try {
                network_enabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
            }

            if (!gps_enabled && !network_enabled) {
                // notify user
                new android.app.AlertDialog.Builder(activity)
                        .setMessage("Enable Location Service.")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                activity.startActivity(new Intent(Settings
                                        .ACTION_LOCATION_SOURCE_SETTINGS));
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The target activity starts even though location stays off on
                                // this path.
                                Intent intent = new Intent(activity, activityClass);
                                activity.startActivity(intent);
                            }
                        })
                        .show();
            } else {
                activity.startActivity(new Intent(activity, activityClass));
            }
        } catch (Exception e) {
            // Any unexpected failure, such as a missing location service, falls back to starting
            // the target as if location were enabled.
            activity.startActivity(new Intent(activity, activityClass));
        }
    }

    /**
     * Writes the event name to the debug log, then records it through Analytics; any failure from
     * the analytics call is swallowed so the caller's flow continues.
     */
    public static void logFacebookEvent(Activity activity, String eventName) {
        try {
            logString("TAG", "fbEvent " + eventName);

            Analytics.getInstance(activity).logEvent(eventName);
        } catch (Exception e) {
        }
    }

    /**
     * Each character is drawn from the 36 uppercase letters and digits; Math.random() is in [0,1),
     * so the index 36 * random truncates to 0..35 and stays in range. A length of 0 returns "",
     * and a negative length makes the StringBuilder constructor throw.
     */
    public static String generateRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);

        for (int i = 0; i < length; i++) {
            sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt((int) (36
                    * Math.random())));
        }

        return sb.toString();
    }

    /**
     * Reads the device's ANDROID_ID setting and logs it when debug is on; registerMobileNumber
     * sends this value as DeviceId.
     */
    public static String getAndroidId(Activity activity) {
        String uniqueID = Settings.Secure.getString(activity.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        logString("TAG ", "uniqueID " + uniqueID);

        return uniqueID;
    }

    // Luhn check digit over the first 14 digits of an IMEI
    public static int computeImeiCheckDigit(String imei) {
        // The input needs at least 14 characters, and the first 14 must be digits; a shorter
        // string throws StringIndexOutOfBoundsException and a non-digit throws
        // NumberFormatException. Characters after the 14th are ignored.
        logString("TAG ", "imeiPrefix" + imei);

        int sum = 0;

        // Walks indices 13 down to 0 and doubles digits at odd indices, i.e. the 2nd, 4th ... 14th
        // digits, folding doubles above 9 with sumOfDigits. For 12345678901234 the doubled digits
        // give 4+8+3+7+0+4+8 = 34 and the others 1+3+5+7+9+1+3 = 29, for a total of 63.
        for (int i = 13; i >= 0; i--) {
            int number = Integer.valueOf(imei.substring(i, i + 1));

            if (i % 2 != 0) {
                number = sumOfDigits(number * 2);
            }
            sum += number;
        }

        // sum * 9 mod 10 equals the digit that brings the total to a multiple of 10: for a sum of
        // 63, 567 % 10 = 7, and 63 + 7 = 70.
        return (sum * 9) % 10;
    }

    /**
     * Package-private. Posts the number with Flag "CL" to the registration-check endpoint and
     * shows a loading dialog until either callback runs. Only a "101" reply whose Result is
     * "Already Registered" leads anywhere. In that case it saves the profile, reports the download
     * count, and replaces the caller with PhonePriceActivity; any other 101 result does nothing.
     */
    static void registerMobileNumber(final Activity activity, String mobileNo) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("MobileNo", mobileNo);
            jsonObject.put("Flag", "CL");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();

        ApiClient.getInstance(activity).new PostTask(AppConstants.CHECK_REGISTRATION_URL, jsonObject.toString(), new
                ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // Dismissed first so the spinner closes even if parsing below throws.
                        loadingDialog.dismiss();

                        try {
                            SessionManager sessionManager = SessionManager.getInstance();

                            JSONArray jsonArray = new JSONArray(response);

                            // The reply must be a JSON array. The first element whose StatusCode
                            // text is not "101" shows its Result as a toast and returns, so later
                            // elements are not examined.
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                // Going through toString accepts StatusCode as either the number
                                // 101 or the string "101".
                                if (!jsonObject.get("StatusCode").toString().equals("101")) {
                                    DialogUtils.showToastSafely(activity, jsonObject.getString("Result"));
                                    return;
                                } else {
                                    String receivedMessage = jsonObject.getString("Result");

                                    if (receivedMessage.equals("Already Registered")) {

                                        UserProfile userProfile = new UserProfile();

                                        // CustomerId and PinCode are read with get and converted
                                        // with toString, so they may arrive as numbers or strings.
                                        // Every getString below throws if its key is missing,
                                        // which sends control to the outer catch before anything
                                        // is saved.
                                        Object customerId = jsonObject.get("CustomerId");
                                        Object pinCode = jsonObject.get("PinCode");

                                        userProfile.setCustomerId(customerId.toString());
                                        userProfile.setRegistered("true");
                                        userProfile.setName(jsonObject.getString("Name"));
                                        userProfile.setEmail(jsonObject.getString("EmailId"));
                                        userProfile.setMobileNumber(jsonObject.getString("MobileNo"));
                                        userProfile.setAddress(jsonObject.getString("Address"));
                                        userProfile.setAddress1(jsonObject.getString("Address1"));
                                        userProfile.setCityName(jsonObject.getString("CityName"));
                                        userProfile.setStateName(jsonObject.getString("StateName"));
                                        userProfile.setPinCode(pinCode.toString());
                                        // The country is always stored as India rather than read
                                        // from the response.
                                        userProfile.setCountry("India");
                                        userProfile.setProfileImage(jsonObject.getString("ProfileImage").trim());
                                        userProfile.setGuid(jsonObject.getString("GUID").trim());
                                        userProfile.setAlternateMobile(jsonObject.getString("AlternateMobileNo").trim());


                                        // ShowWallet is optional; when absent, its exception is
                                        // swallowed and the profile keeps its default for that
                                        // field.
                                        try {
                                            userProfile.setShowWallet(jsonObject.get("ShowWallet").toString());
                                        } catch (Exception e) {
                                        }

                                        // The profile is saved before the download-count service
                                        // and navigation, so PhonePriceActivity can read the
                                        // stored data.
                                        new PreferenceHelper(activity).saveUserProfile(userProfile);

                                        JSONObject postMethodJsonObject = new JSONObject();

                                        postMethodJsonObject.put("DeviceId",
                                                DialogUtils.getAndroidId(activity));
                                        postMethodJsonObject.put("DownloadSource",
                                                "PC");
                                        postMethodJsonObject.put("FCMToken",
                                                FirebaseInstanceId.getInstance().getToken());
                                        postMethodJsonObject.put("MobileNo",
                                                jsonObject.getString("MobileNo"));
                                        postMethodJsonObject.put("AppVersion", "Android ");

                                        //Calling Send Download Count Service
                                        Intent downloadCountIntent = new Intent(activity,
                                                SendDownloadCountService.class);
                                        downloadCountIntent.putExtra("URL", AppConstants
                                                .DOWNLOAD_COUNT_URL);
                                        downloadCountIntent.putExtra("JSON",
                                                postMethodJsonObject.toString());
                                        activity.startService(downloadCountIntent);
                                        // The flag is set as soon as the service is started, not
                                        // when the service's request succeeds.
                                        sessionManager.setDownloadCountSent(true);

                                        Intent intent = new Intent(activity, PhonePriceActivity.class);
                                        // Reads the mobile number back from PreferenceHelper under
                                        // the "MobileNumber" key, falling back to the given
                                        // default string when the key is absent.
                                        intent.putExtra("CUSTOMER_MOBILE_NO", new
                                                PreferenceHelper(activity).getString("MobileNumber",
                                                "YaantraBuyBackV2yaantra.phoneCash.appDiagnose"));
                                        activity.startActivity(intent);
                                        activity.finish();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Parse failures are only printed; the loading dialog is already gone
                            // and the user stays on the current screen.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Network errors only close the loading dialog, with no message to the
                        // user.
                        loadingDialog.dismiss();
                    }
                }).execute();
    }

    /**
     * Reads the first line of /proc/meminfo, which Linux gives as total memory in kB. It rounds
     * that figure to a marketed size label with the spaces removed, such as "4GB". It returns ""
     * if the file cannot be read or parsed.
     */
    public static String getTotalRam() {
        RandomAccessFile reader = null;
        String firstLine = null;

        DecimalFormat twoDecimalForm = new DecimalFormat("#.##");

        double totRam = 0;
        String lastValue = "";

        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            firstLine = reader.readLine();

            // Get the Number value from the string
            Pattern p = Pattern.compile("(\\d+)");
            Matcher m = p.matcher(firstLine);
            String value = "";
            while (m.find()) {
                value = m.group(1);
            }
            reader.close();

            // An empty value, when the line has no digits, makes parseDouble throw, and the catch
            // returns "".
            totRam = Double.parseDouble(value);

            // Converts kB by powers of 1024: for 3915000 kB, mb is about 3823.2, gb about 3.73,
            // and tb far below 1.
            double mb = totRam / 1024.0;
            double gb = totRam / 1048576.0;
            double tb = totRam / 1073741824.0;

            double mbInteger = Math.ceil(mb);
            double tbInteger = Math.ceil(tb);

            // Math.ceil of any positive tb fraction is 1, so the TB branch needs more than 1 TB of
            // memory.
            if (tbInteger > 1) {
                lastValue = twoDecimalForm.format(tbInteger);
                lastValue += " TB";
            } else {
                // Each band rounds up to the next label; 3.73 GB falls in (3, 4] and becomes "4
                // GB". The (8, 13] band is labeled 12.
                if (gb > 1 && gb <= 1.5) {
                    lastValue = "1.5";
                    lastValue += " GB";
                } else if (gb > 1.5 && gb <= 2.0) {
                    lastValue = "2";
                    lastValue += " GB";
                } else if (gb > 2.0 && gb <= 3.0) {
                    lastValue = "3";
                    lastValue += " GB";
                } else if (gb > 3.0 && gb <= 4.0) {
                    lastValue = "4";
                    lastValue += " GB";
                } else if (gb > 4.0 && gb <= 6.0) {
                    lastValue = "6";
                    lastValue += " GB";
                } else if (gb > 6.0 && gb <= 8.0) {
                    lastValue = "8";
                    lastValue += " GB";
                } else if (gb > 8.0 && gb <= 13.0) {
                    lastValue = "12";
                    lastValue += " GB";
                } else if (gb > 13.0 && gb <= 16.0) {
                    lastValue = "16";
                    lastValue += " GB";
                } else if (gb > 16.0 && gb <= 24.0) {
                    lastValue = "24";
                    lastValue += " GB";
                } else if (mbInteger > 1) {
                    if ((mbInteger >= 500) && (mbInteger <= 999)) {
                        lastValue = "1 GB";
                    } else if (mbInteger <= 500) {
                        lastValue = "500 MB";
                    } else {
                        lastValue = twoDecimalForm.format(mbInteger);
                        lastValue += " MB";
                    }
                } else {
                    lastValue = twoDecimalForm.format(totRam);
                    lastValue += " KB";

                }
            }
            // Strips the space between number and unit, so callers receive forms like "4GB" or
            // "500MB".
            lastValue = lastValue.replace(" ", "");

            System.out.println("getTotalRAM::" + lastValue);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return lastValue;
    }

    /**
     * get the total ROM.
     *
     * @return the total ROM
     */
    public static String getTotalRom(Activity activity) {
        // Sums the blocks of the data partition, formats the byte count with the platform
        // Formatter, and maps GB results onto common storage sizes. It returns "" only if an
        // exception occurs before the first assignment.
        String romMemory = "";

        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            // Block size times block count gives the partition's total bytes; getBlockCountLong
            // needs API level 18 or higher.
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCountLong();

            romMemory = Formatter.formatFileSize(activity, totalBlocks * blockSize);

            if (romMemory.contains("GB")) {


                // Cuts the number part out of text such as "29.12 GB"; indexOf("GB") - 1 drops the
                // space before the unit. The value rounds to 29, which maps to "32GB". If the
                // number does not parse, the catch leaves romMemory as the formatted text.
                int size = (int) Math.round(Double.valueOf(romMemory.substring(0, romMemory
                        .indexOf("GB") - 1)));

                String deviceModel = android.os.Build.MODEL.toUpperCase();

                Log.e("deviceModel", deviceModel);

                // One device model string is checked first and returns "16GB" at once for 9..17,
                // bypassing the general table and the later unit checks.
                if (deviceModel.toUpperCase().contains("VIVO 1724") && (size >= 9 && size <= 17)) {
                    Log.e("Rom:", "16GB");
                    return "16GB";
                } else if (size >= 4 && size <= 9) {
                    romMemory = "8GB";
                } else if (size >= 9 && size <= 17) {
                    romMemory = "16GB";
                } else if (size >= 17 && size <= 33) {
                    romMemory = "32GB";
                } else if (size >= 33 && size <= 65) {
                    romMemory = "64GB";
                } else if (size >= 66 && size <= 129) {
                    romMemory = "128GB";
                } else if (size >= 130 && size <= 258) {
                    romMemory = "256GB";
                } else if (size >= 300) {
                    romMemory = "512GB";
                } else {
                    romMemory = size + "GB";
                }
            }

            // Runs after the GB block, whose outputs all still contain "GB", so only a formatted
            // TB or MB string reaches these later checks.
            if (romMemory.contains("TB")) {
                int size = (int) Math.round(Double.valueOf(romMemory.substring(0, romMemory
                        .indexOf("TB") - 1)));

                romMemory = size + "TB";
            }

            if (romMemory.contains("MB")) {
                int size = (int) Math.round(Double.valueOf(romMemory.substring(0, romMemory
                        .indexOf("MB") - 1)));

                romMemory = size + "MB";
            }

            System.out.println("getTotalROM::" + romMemory);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return romMemory;
    }

    /**
     * YES returns to MainActivity and finishes the caller; NO only closes the dialog.
     */
    public static void showHomeConfirmDialog(final Activity activity, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setMessage(message);

        builder.setIcon(R.drawable.blue_logo).setCancelable(false).setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        }).setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

                Intent intent = new Intent(activity, MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing MainActivity in the task and removes
                // the activities above it, so back does not return to the cleared screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Behaves the same as showHomeConfirmDialog but with title-case button labels and the icon set
     * before the buttons.
     */
    public static void showYesNoHomeDialog(final Activity activity, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setIcon(R.drawable.blue_logo);
        builder.setMessage(message);

        builder.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                Intent intent = new Intent(activity, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Offers no way to stay on the screen: the single non-cancelable button always clears back to
     * MainActivity and finishes the caller.
     */
    public static void showGoHomeDialog(final Activity activity, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);

        builder.setCancelable(false).setPositiveButton("Go to Home", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(activity, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Hides the soft keyboard using the focused view's window token; any exception, such as a
     * missing input method service, is swallowed.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            //Find the currently focused view, so we can grab the correct window token from it.
            View view = activity.getCurrentFocus();
            //If no view currently has focus, create a new one, just so we can grab a window token from it
            if (view == null) {
                // This fallback View is never attached to a window, so its window token is null.
                view = new View(activity);
            }

            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    /**
     * Needs a layout with R.id.toolbar and an activity that is an AppCompatActivity; otherwise
     * findViewById returns null or the cast throws.
     */
    public static void setupToolbar(final Activity activity, String title) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        // The navigation icon is set after setSupportActionBar, and the click listener below sends
        // its taps to onBackPressed.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setSubtitleTextColor(Color.WHITE);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
    }

    /**
     * A package counts as installed when getPackageInfo succeeds; only NameNotFoundException is
     * treated as absent, and other exceptions propagate.
     */
    public static boolean isPackageInstalled(Activity activity, String packagename) {
        try {
            activity.getApplicationContext().getPackageManager().getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("firing ", "Fire in the hole");
            return false;
        }
    }

    /**
     * Returns the telephony device ID, "" when the permission is missing (after starting a
     * permission request), or "PERMISSION_NOT_GRANTED" if the second permission check in
     * getDeviceImei fails. Any empty result also shows a dialog asking the user to grant the
     * telephone permission.
     */
    public static String getPhoneDeviceId(Activity activity) {
        String deviceID = "";

        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            requestPhoneStatePermission(activity);
        } else {
            if (DialogUtils.getDeviceImei(activity).equalsIgnoreCase("PERMISSION_NOT_GRANTED")) {
                return "PERMISSION_NOT_GRANTED";
            } else {
                // getDeviceImei runs a second time here; the first call was only used for the
                // sentinel test.
                deviceID = DialogUtils.getDeviceImei(activity);
            }
        }

        // The two tests are equivalent; an empty ID from either the missing-permission path or a
        // null platform ID leads to the prompt.
        if (deviceID.equals("") || deviceID.isEmpty()) {
            DialogUtils.showLogoDialog(activity, "Kindly grant the telephone permission");
        }

        return deviceID;
    }

    /**
     * Custom dialog for entering a mobile number, with clickable Terms of Use and Privacy Policy
     * links. fromAccount selects OTP type 1 instead of 0 for the verification screen.
     */
    public static void showMobileNumberDialog(final Activity activity, final boolean fromAccount) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.mobile_number_message_box);

        TextView spannableText = dialog.findViewById(R.id.spannableTextView);
        SpannableStringBuilder str = new SpannableStringBuilder("By continuing, you agree to " +
                "Contoso's Terms of Use and Privacy Policy.");
        ClickableSpan clickableTermsSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    String termsURL = AppConstants.TERMS_URL;
                    // If a browser package checked by isPackageInstalled is present, the URL opens
                    // as a custom tab pinned to that package with request code 100. Otherwise it
                    // opens in WebViewActivity with mode "OPEN_URL". Any exception is swallowed,
                    // so a tap can silently do nothing.
                    if (!termsURL.equals(null)) {
                        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();

                        if (isPackageInstalled(activity, "com.android.chrome")) {
                            customTabsIntent.intent.setPackage("com.android.chrome");
                            customTabsIntent.intent.setData(Uri.parse(termsURL));
                            activity.startActivityForResult(customTabsIntent.intent, 100);
                        } else {
                            Intent intent = new Intent(activity, WebViewActivity.class);
                            intent.putExtra("WEB_VIEW", "OPEN_URL");
                            intent.putExtra("URL", AppConstants.TERMS_URL);
                            activity.startActivity(intent);
                        }
                    }

                } catch (Exception e) {

                }
            }
        };
        ClickableSpan clickablePrivacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    String privacyURL = AppConstants.PRIVACY_POLICY_URL;
                    // Same routing as the terms span, but with the privacy policy URL.
                    if (!privacyURL.equals(null)) {
                        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();

                        if (isPackageInstalled(activity, "com.android.chrome")) {
                            customTabsIntent.intent.setPackage("com.android.chrome");
                            customTabsIntent.intent.setData(Uri.parse(privacyURL));
                            activity.startActivityForResult(customTabsIntent.intent, 100);
                        } else {
                            Intent intent = new Intent(activity, WebViewActivity.class);
                            intent.putExtra("WEB_VIEW", "OPEN_URL");
                            intent.putExtra("URL", AppConstants.PRIVACY_POLICY_URL);
                            activity.startActivity(intent);
                        }
                    }

                } catch (Exception e) {

                }
            }
        };

        // The offsets are fixed character positions in the sentence above: 38 is where "Terms of
        // Use" starts, and 55 is 38 + 12 + the 5 characters of " and ". Changing the sentence
        // wording means recomputing both, or the links land on the wrong text or throw when past
        // the end.
        str.setSpan(clickableTermsSpan, 38, 38 + "Terms of Use".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(clickablePrivacySpan, 55, 55 + "Privacy Policy.".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableText.setText(str);
        // LinkMovementMethod is what makes the ClickableSpans respond to taps; without it the text
        // shows but does not react.
        spannableText.setMovementMethod(LinkMovementMethod.getInstance());

        final EditText mobileEditText = dialog.findViewById(R.id.mobile_no_input);
        Button submitButton = dialog.findViewById(R.id.submit_btn);

        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only rejects inputs shorter than 10 characters or containing "+"; longer input
                // and non-digit characters pass this check.
                if (mobileEditText.getText().length() < 10 ||
                        mobileEditText.getText().toString().contains("+")) {
                    mobileEditText.setError("Please enter 10 digit valid mobile number");
                } else {
                    // The number is saved in the session before either branch, so both the OTP
                    // screen and the debug path can use it.
                    SessionManager.getInstance().saveMobileNumber(mobileEditText.getText().toString());

                    int otpType = 0;
                    if (fromAccount) {
                        otpType = 1;
                    }
                    // In debug builds, entering the configured test number skips OTP verification
                    // and calls registerMobileNumber directly.
                    if (AppConstants.debug && mobileEditText.getText().toString().trim().equals(AppConstants.TEST_MOBILE_NUMBER)) {
                        registerMobileNumber(activity, mobileEditText.getText().toString().trim());
                        dialog.dismiss();
                    } else {
                        logFacebookEvent(activity, "MblNmbrScrn");
                        // OtpData carries the number, the name "PhonePriceActivity" as the
                        // follow-up screen, and the OTP type chosen above.
                        OtpData otpData = new OtpData(mobileEditText.getText().toString(),
                                "PhonePriceActivity", otpType);
                        Intent intent = new Intent(activity, Otp_verify.class);
                        intent.putExtra("Data", otpData);
                        activity.startActivity(intent);
                        dialog.dismiss();
                    }
                }
            }
        });

        dialog.show();
    }

    /**
     * Like the other log helpers, it writes only when AppConstants.debug is set, always under the
     * Log tag "TAG", and prefixes the tag argument to the value; for ("ram ", 3.5) it logs "ram
     * 3.5".
     */
    public static void logDouble(String tag, double value) {
        if (AppConstants.debug) {
            Log.e("TAG", tag + value);
        }
    }

    public static void logInt(String tag, int value) {
        if (AppConstants.debug) {
            Log.e("TAG", tag + value);
        }
    }

    public static void logString(String tag, String value) {
        if (AppConstants.debug) {
            Log.e("TAG", tag + value);
        }
    }

    public static void logBoolean(String tag, boolean value) {
        if (AppConstants.debug) {
            Log.e("TAG", tag + value);
        }
    }

    /**
     * Only ActivityNotFoundException is handled, with a toast; other exceptions from building or
     * starting the intent reach the caller.
     */
    public static void openUrl(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No application can handle this request." +
                    " Please install a web browser", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Shows a rationale dialog before the request when the platform says one is due, and requests
     * directly otherwise. Request code 0 is what the activity's onRequestPermissionsResult
     * receives.
     */
    private static void requestPhoneStatePermission(final Activity activity) {
        if (ActivityCompat
                .shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.READ_PHONE_STATE)) {
            // Provide an additional rationale to the user before asking again.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // The rationale dialog has only a positive button and is not cancelable, so the user
            // can leave it only by going on to the system request.
            builder.setTitle("Permission Request")
                    .setMessage("Please first take permission").setCancelable(false)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            ActivityCompat
                                    .requestPermissions(activity,
                                            new String[]{Manifest.permission.READ_PHONE_STATE},
                                            0);
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    0);
        }
    }

    /**
     * Yes starts the target but leaves the caller running, so back returns here; compare
     * showResetAndNavigateDialog, which finishes the caller.
     */
    public static void showNavigateDialog(final Activity activity, String message, final Class<? extends Activity> targetActivity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(activity.getResources().getString(R.string.app_name));
        builder.setCancelable(false);
        builder.setMessage(message);

        builder.setIcon(R.drawable.phone_cash_dialog).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

                Intent intent = new Intent(activity, targetActivity);
                activity.startActivity(intent);
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
