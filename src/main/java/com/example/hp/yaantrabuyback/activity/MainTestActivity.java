/*
 * Runs a fixed sequence of phone hardware checks, shows each outcome as a row in a list, and then
 * offers the choice to submit or rescan. On start it tries to switch on Wi-Fi and Bluetooth and
 * stores their states in the session. A chain of delayed handler posts then records Wi-Fi,
 * Bluetooth and GPS and launches the front camera screen. From there, onActivityResult routes each
 * returning test screen by its request code, appends a row through addTestResult and starts the
 * next screen; the fingerprint and volume branches lead into the result dialog. Every row lands in
 * the shared static AppConstants.testResults list that the adapter displays, and Submit hands that
 * same list on as AppConstants.testItems.
 */
package com.example.hp.yaantrabuyback.activity;

import app.session.SessionManager;
import model.TestItem;
import data.TestReportItem;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.util.AppConstants;
import app.util.DialogUtils;
import app.util.LoadingDialog;

import com.example.hp.yaantrabuyback.Adapter.TestMainAdapter;
import com.example.hp.yaantrabuyback.MainActivity;
import com.example.hp.yaantrabuyback.activity.testActivities.BackCamActivity;
import com.example.hp.yaantrabuyback.activity.testActivities.BluetoothCheckingActivity;
import com.example.hp.yaantrabuyback.activity.testActivities.ChargerTestActivity;
import com.example.hp.yaantrabuyback.activity.testActivities.CheckingBatteryActivity;
import com.example.hp.yaantrabuyback.activity.testActivities.FingerPrintActivity;
import com.example.hp.yaantrabuyback.activity.testActivities.FrontCamActivity;
import com.example.hp.yaantrabuyback.activity.testActivities.LocationActivity;
import com.example.hp.yaantrabuyback.activity.testActivities.NetworkCheckingActivity;
import com.example.hp.yaantrabuyback.activity.testActivities.SpeakerTestActivity;
import com.example.hp.yaantrabuyback.activity.testActivities.TouchActivity;
import com.example.hp.yaantrabuyback.activity.testActivities.VolumeUpDownActivity;
import com.example.hp.yaantrabuyback.activity.testActivities.WifiCheckingActivity;
import com.example.hp.yaantrabuyback.broadcsatReceiver.BluetoothBroadCastReceiver;

import java.util.ArrayList;

import yaantra.phoneCash.appDiagnose.R;

import callback.BluetoothStateCallback;

public class MainTestActivity extends AppCompatActivity {

    /**
     * testList, testImage and testAdapter are static and are only assigned in setupTests; the
     * static addTestResult depends on testAdapter having been set there first.
     */
    public static RecyclerView testList;
    public static ImageView testImage;
    /**
     * Session store that the checks read and write: setupTests writes the Wi-Fi and Bluetooth
     * flags, and later steps read those back along with the Face ID, fingerprint and screen
     * discoloration values.
     */
    SessionManager session;
    /**
     * Request codes passed to startActivityForResult; onActivityResult compares requestCode
     * against each one in turn, so every value must stay distinct or one returning screen would be
     * handled by two branches.
     */
    int wifiRequestCode = 415, bluetoothRequestCode = 416;
    int locationRequestCode = 417, networkRequestCode = 419;
    int frontCameraRequestCode = 420, backCameraRequestCode = 421;
    int touchRequestCode = 422, speakerRequestCode = 423;
    int chargerRequestCode = 425, fingerprintRequestCode = 426;
    int volumeRequestCode = 427, batteryRequestCode = 429;
    public ImageButton backButton;
    public static TestMainAdapter testAdapter;
    /**
     * Read only in onResume, where true reruns the GPS check.
     */
    boolean gpsPending = false;

    //on adding test results
    public static ArrayList<TestItem> addTestResult(String title, int icon, int result) {

        // Builds one row from a title, an icon and a 0/1 state and appends it. Existing rows with
        // the same title are not checked, so a test recorded twice shows twice; for example, Wifi
        // added by checkWifi and again by the wifi result branch gives two Wifi rows.
        TestItem item = new TestItem();
        item.setState(result);
        item.setIconRes(icon);
        item.setName(title);
        AppConstants.testResults.add(item);
        // Refreshes the whole list, and requires setupTests to have created testAdapter.
        testAdapter.notifyDataSetChanged();
        // Returns the shared list itself, not a snapshot.
        return AppConstants.testResults;
    }



    /**
     * Reads the system-wide location mode setting; the SettingNotFoundException thrown when the
     * setting is absent is caught in checkGps.
     */
    private int getLocationMode(Context context) throws Settings.SettingNotFoundException {
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
    }

    /**
     * Second step of the startup chain, run one second after checkWifi. It records Bluetooth from
     * the flag stored by setupTests (true gives 1, false gives 0) instead of testing the radio
     * again, then schedules the GPS step one second later.
     */
    void checkBluetooth(Activity activity) {
        testImage.setBackgroundResource(R.drawable.bluetooth_white);
        addTestResult("Bluetooth", R.drawable.bluetooth_color, session.getBluetoothStatus() ? 1 : 0);
        // The Handler is created on the main thread, so the Runnable runs on the UI thread, where
        // the view updates in checkGps take place.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                proceedToGps(activity);
            }
        }, 1000);
    }

    /**
     * Third step: derives the GPS result from the location mode and then schedules the front
     * camera screen, whose result comes back through onActivityResult.
     */
    public void checkGps() {
        testImage.setBackgroundResource(R.drawable.ic_location_on_black_24dp);
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // hasGps decides the outcome only in high accuracy mode.
        boolean hasGps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // Below Lollipop no GPS row is added at all, but the front camera screen is still
        // launched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                DialogUtils.logInt("LocationMode", getLocationMode(getApplicationContext()));
                // high accuracy depends on the GPS provider; battery saving and sensors-only count as enabled
                boolean result = (getLocationMode(getApplicationContext()) == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) ? hasGps :
                        (getLocationMode(getApplicationContext()) == Settings.Secure.LOCATION_MODE_BATTERY_SAVING ||
                                getLocationMode(getApplicationContext()) == Settings.Secure.LOCATION_MODE_SENSORS_ONLY);

                // Example: high accuracy with the GPS provider off gives result false and a 0 row;
                // battery saving gives 1 whatever hasGps is; location off matches none of the
                // three modes and gives 0.
                if (result == true)
                    addTestResult("GPS", R.drawable.gps_color, 1);
                else
                    addTestResult("GPS", R.drawable.gps_color, 0);

            } catch (Settings.SettingNotFoundException e) {
                // A missing setting leaves out the GPS row, and the flow still goes on to the
                // camera below.
                e.printStackTrace();
            }
        }

        // Runs two seconds after the GPS step, whichever branch above was taken.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MainTestActivity.this, FrontCamActivity.class);
                startActivityForResult(intent, frontCameraRequestCode);
            }
        }, 2000);
    }

    /**
     * Ignores its activity argument and only runs checkGps.
     */
    void proceedToGps(Activity activity) {
        checkGps();
    }

    /**
     * Vibrates for 2000 ms when the device reports a vibrator, scoring 1 in that case and 0
     * otherwise. The score comes from hasVibrator, not from any confirmation by the user, and the
     * icon changes only on a device with a vibrator.
     */
    public void checkVibration() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        boolean vibrated = false;
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(2000);
            vibrated = true;
            testImage.setBackgroundResource(R.drawable.vibrate_white);
        }
        addTestResult("Vibration", R.drawable.vibration_color, vibrated ? 1 : 0);
        // Ends the volume path: the vibration row is followed by the screen discoloration row and
        // the result dialog.
        showResultDialog();
    }



    /**
     * First step of the chain started by setupTests. It records Wi-Fi from the session flag
     * written just before, then calls checkBluetooth one second later.
     */
    void checkWifi(Activity activity) {
        testImage.setBackgroundResource(R.drawable.wifi_white);

        addTestResult("Wifi", R.drawable.wifi_color, session.getWifiStatus() ? 1 : 0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkBluetooth(activity);
            }
        }, 1000);
    }

    /**
     * The on-screen back button routes to onBackPressed, which this class overrides with an empty
     * body, so pressing it does nothing.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) { onBackPressed(); }
    };

//    setup for all Devices by navigation through its test Activities
    public void setupTests() {

        // Must run after setContentView in onCreate, because findViewById looks these views up in
        // the inflated layout.
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(backClickListener);

        testList = findViewById(R.id.list_test);
        testList.setLayoutManager(new LinearLayoutManager(this));
        testImage = findViewById(R.id.test_image);

        // The adapter is handed the shared static list that addTestResult appends to.
        testAdapter = new TestMainAdapter(this, AppConstants.testResults);
        testList.setAdapter(testAdapter);
        testAdapter.notifyDataSetChanged();


        try {

            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Requests Wi-Fi on only when it is off; the flag then records whatever isWifiEnabled
            // reports straight after that request.
            if (!wifiManager.isWifiEnabled())
                wifiManager.setWifiEnabled(true);
            if (wifiManager.isWifiEnabled())
                session.setWifiStatus(true);
            else
                session.setWifiStatus(false);
        } catch (Exception e) {
            // Any failure while reaching or switching Wi-Fi is recorded as off instead of aborting
            // setup.
            session.setWifiStatus(false);
            DialogUtils.logString("TAG ", "WIFI enabling get exception " + e.toString());
        }

        try {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // With no default adapter, Bluetooth is recorded as false.
            if (mBluetoothAdapter == null) {
                session.setBluetoothStatus(false);
            } else {
                // enable() is requested and the flag is set true at once; the callback below then
                // overwrites it with each state change the receiver reports.
                mBluetoothAdapter.enable();
                session.setBluetoothStatus(true);
                try {
                    // Registers through a static setter on the receiver, so later Bluetooth state
                    // changes keep writing into this session, even after checkBluetooth has
                    // already read the flag.
                    BluetoothBroadCastReceiver.setStateCallback(new BluetoothStateCallback() {
                        @Override
                        public void onStateChanged(boolean result) {
                            DialogUtils.logBoolean("TAG ", result);
                            session.setBluetoothStatus(result);
                        }
                    });
                } catch (Exception e) {
                    session.setBluetoothStatus(false);
                    DialogUtils.logString("TAG ", "Bluetooth enabling get exception " + e.toString());
                }
            }
        } catch (Exception e) {
            session.setBluetoothStatus(false);
            DialogUtils.logString("TAG ", "Bluetooth enabling get exception " + e.toString());
        }
        // Starts the timed chain: Wi-Fi now, Bluetooth after one second, GPS after two, and the
        // front camera screen two seconds after that.
        checkWifi(this);
        DialogUtils.logString("TAG ", " WifiChecking ");
    }

//    All test Results details
    void showResultDialog() {
        // Final step for both the fingerprint path and the volume path. It adds the screen
        // discoloration row with inverted meaning: a session value of "Y" scores 0, and anything
        // else scores 1. An exception in this block, such as one from the session lookup, skips
        // both the row and the dialog.
        try {
            if (session.getScreenDiscoloration().equals("Y"))
                addTestResult("Screen Discoloration ", R.drawable.ic_green_broken_image_24, 0);
            else
                addTestResult("Screen Discoloration ", R.drawable.ic_green_broken_image_24, 1);

            // The dialog appears two seconds after the discoloration row is added.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    AlertDialog.Builder builder = new AlertDialog.Builder(MainTestActivity.this);
                    builder.setTitle("Message");
                    // Not cancelable, so back presses and outside touches leave it open; the user
                    // must pick Re-Scan or Submit.
                    builder.setCancelable(false);
                    builder.setMessage("\nThe test is successful. Please submit");
                    builder.setIcon(R.drawable.flipkart_dialog)
                            .setCancelable(false).setNegativeButton("Re-Scan", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Re-Scan returns to MainActivity; CLEAR_TOP removes activities above
                            // an existing MainActivity in the task, and finish removes this one.
                            Intent intent = new Intent(MainTestActivity.this, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();

                        }
                    }).setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // finish() means going back from StatusActivityNew does not return to
                            // this screen. The report builds its grids from testItems.
                            AppConstants.testItems = AppConstants.testResults;
                            // testItems now refers to the same list object as testResults, so
                            // appending to or clearing either one changes both.
                            Intent intent = new Intent(MainTestActivity.this, StatusActivityNew.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }, 2000);

        } catch (Exception e) {
        }

    }

    /**
     * Blocks the calling thread for millis milliseconds; an interruption ends the wait early and
     * is swallowed. The result branches call it with AppConstants.testDelay before launching the
     * next screen.
     */
    void pause(int millis) {
        try {
            Thread.sleep(millis);
        } catch (Exception e) {

        }
    }

    /**
     * Routes each returning test screen by its request code. Each branch expects data to carry a
     * "result" string extra. On RESULT_OK a branch sets its icon, adds a row for a known result
     * value and starts the next screen. On RESULT_CANCELED it passes the request code and screen
     * class to DialogUtils.showExitConfirmDialog. A result string that matches none of a branch's
     * values adds nothing and, outside the fingerprint branch, starts nothing, so the run stops
     * there.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == wifiRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                testImage.setBackgroundResource(R.drawable.wifi_white);

                String result = data.getStringExtra("result");
                // Pass and fail both go on to the Bluetooth screen; only the score of the row
                // differs.
                if (result.equals("WiFiPass")) {
                    addTestResult("Wifi", R.drawable.wifi_color, 1);
                    Intent bluetooth = new Intent(MainTestActivity.this, BluetoothCheckingActivity.class);
                    startActivityForResult(bluetooth, bluetoothRequestCode);

                } else if (result.equals("WiFiFail")) {
                    addTestResult("Wifi", R.drawable.wifi_color, 0);
                    Intent bluetooth = new Intent(MainTestActivity.this, BluetoothCheckingActivity.class);
                    startActivityForResult(bluetooth, bluetoothRequestCode);

                }
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                // Cancelling passes this screen's request code and class to the exit confirmation
                // dialog instead of moving on; every other branch follows the same pattern.
                DialogUtils.showExitConfirmDialog(this, wifiRequestCode, WifiCheckingActivity.class);
            }
        }

        if (requestCode == bluetoothRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                testImage.setBackgroundResource(R.drawable.bluetooth_white);

                String result = data.getStringExtra("result");
                // Here the wait comes before the row is added, while the location and network
                // branches wait after adding it.
                pause(AppConstants.testDelay);
                if (result.equals("BluetoothPass")) {
                    addTestResult("Bluetooth", R.drawable.bluetooth_color, 1);
                    Intent location = new Intent(MainTestActivity.this, LocationActivity.class);
                    startActivityForResult(location, locationRequestCode);

                } else if (result.equals("BluetoothFail")) {
                    addTestResult("Bluetooth", R.drawable.bluetooth_color, 0);
                    Intent location = new Intent(MainTestActivity.this, LocationActivity.class);
                    startActivityForResult(location, locationRequestCode);

                }

            }
            if (resultCode == Activity.RESULT_CANCELED) {
                DialogUtils.showExitConfirmDialog(this, bluetoothRequestCode, BluetoothCheckingActivity.class);

            }
        }

        if (requestCode == locationRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                testImage.setBackgroundResource(R.drawable.ic_location_on_black_24dp);

                String result = data.getStringExtra("result");

                // Pass and fail both continue to the network screen after the testDelay wait.
                if (result.equals("locationPass")) {
                    addTestResult("GPS", R.drawable.gps_color, 1);
                    pause(AppConstants.testDelay);
                    Intent network = new Intent(MainTestActivity.this, NetworkCheckingActivity.class);
                    startActivityForResult(network, networkRequestCode);

                } else if (result.equals("locationFail")) {
                    addTestResult("GPS", R.drawable.gps_color, 0);
                    pause(AppConstants.testDelay);
                    Intent network = new Intent(MainTestActivity.this, NetworkCheckingActivity.class);
                    startActivityForResult(network, networkRequestCode);

                }
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                DialogUtils.showExitConfirmDialog(this, locationRequestCode, LocationActivity.class);
            }
        }

        if (requestCode == networkRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                testImage.setBackgroundResource(R.drawable.network_white);

                String result = data.getStringExtra("result");

                // Both known values lead to the front camera screen, the same screen that checkGps
                // opens.
                if (result.equals("networkPass")) {

                    TestReportItem item = new TestReportItem();
                    item.setTitle("Mobile Network");
                    item.setDetails("Mobile Network Found");

                    addTestResult("Network", R.drawable.network_color, 1);
                    pause(AppConstants.testDelay);
                    Intent front_camera = new Intent(MainTestActivity.this, FrontCamActivity.class);
                    startActivityForResult(front_camera, frontCameraRequestCode);

                } else if (result.equals("networkFail")) {

                    TestReportItem item = new TestReportItem();
                    item.setTitle("Mobile Network");
                    item.setDetails("Mobile Network Not Found");

                    addTestResult("Network", R.drawable.network_color, 0);
                    pause(AppConstants.testDelay);
                    Intent front_camera = new Intent(MainTestActivity.this, FrontCamActivity.class);
                    startActivityForResult(front_camera, frontCameraRequestCode);

                }
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                DialogUtils.showExitConfirmDialog(this, networkRequestCode, NetworkCheckingActivity.class);
            }
        }

        //for front code
        if (requestCode == frontCameraRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                testImage.setBackgroundResource(R.drawable.fromt_camera_white);

                String result = data.getStringExtra("result");

                // Not available records 0 for both Front Camera and Face ID, though the Face ID
                // icon still follows the session's Face ID flag.
                if (result.equals("frontCameraNotAvailable")) {

                    addTestResult("Front Camera", R.drawable.front_camera_color, 0);   //FOR SCREEN LIST
                    addTestResult("Face ID", session.isFaceIdAvailable() ? R.drawable.face_id : R.drawable.face_id_gray, 0);   //FOR SCREEN LIST
                    Intent back_camera = new Intent(MainTestActivity.this, BackCamActivity.class);
                    startActivityForResult(back_camera, backCameraRequestCode);

                } else if (result.equals("frontCameraAvailable")) {

                    // Face ID passes only when the front camera is available and the session
                    // reports Face ID; otherwise it is recorded as 0 with the gray icon. This
                    // branch adds Face ID before Front Camera, the reverse of the branch above.
                    if (session.isFaceIdAvailable())
                        addTestResult("Face ID", R.drawable.face_id, 1);
                    else
                        addTestResult("Face ID", R.drawable.face_id_gray, 0);

                    addTestResult("Front Camera", R.drawable.front_camera_color, 1);
                    Intent back_camera = new Intent(MainTestActivity.this, BackCamActivity.class);
                    startActivityForResult(back_camera, backCameraRequestCode);

                } else if (result.equals("frontCameraNotChecking")) {

                    // A skipped check adds neither a Front Camera row nor a Face ID row before
                    // moving on.
                    Intent back_camera = new Intent(MainTestActivity.this, BackCamActivity.class);
                    startActivityForResult(back_camera, backCameraRequestCode);
                }
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                DialogUtils.showExitConfirmDialog(this, frontCameraRequestCode, FrontCamActivity.class);
            }
        }

        //for back cam code
        if (requestCode == backCameraRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                testImage.setBackgroundResource(R.drawable.back_camera_white);

                String result = data.getStringExtra("result");

                // Both outcomes wait two seconds through a posted Runnable instead of pause, then
                // open the touch screen.
                if (result.equals("backNotCameraAvailable")) {

                    addTestResult("Back Camera", R.drawable.back_camera_color, 0);   //for test Report
                    try {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent touch = new Intent(MainTestActivity.this, TouchActivity.class);
                                startActivityForResult(touch, touchRequestCode);
                            }
                        }, 2000);
                    } catch (Exception e) {
                    }
                } else if (result.equals("backCameraAvailable")) {

                    addTestResult("Back Camera", R.drawable.back_camera_color, 1);  //for test Report
                    try {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent touch = new Intent(MainTestActivity.this, TouchActivity.class);
                                startActivityForResult(touch, touchRequestCode);
                            }
                        }, 2000);
                    } catch (Exception e) {
                    }
                }
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                DialogUtils.showExitConfirmDialog(this, backCameraRequestCode, BackCamActivity.class);
            }
        }

        if (requestCode == batteryRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                testImage.setBackgroundResource(R.drawable.battery_white);

                String result = data.getStringExtra("result");
                // The battery branch continues to the touch screen, like the back camera branch.
                if (result.equals("batteryPass")) {
                    addTestResult("Battery", R.drawable.battery_color, 1);

                    pause(AppConstants.testDelay);
                    Intent touch = new Intent(MainTestActivity.this, TouchActivity.class);
                    startActivityForResult(touch, touchRequestCode);

                } else if (result.equals("batteryFail")) {
                    addTestResult("Battery", R.drawable.battery_color, 0);

                    pause(AppConstants.testDelay);
                    Intent touch = new Intent(MainTestActivity.this, TouchActivity.class);
                    startActivityForResult(touch, touchRequestCode);
                }

            }
            if (resultCode == Activity.RESULT_CANCELED) {
                DialogUtils.showExitConfirmDialog(this, batteryRequestCode, CheckingBatteryActivity.class);
            }
        }

        //touch code
        if (requestCode == touchRequestCode) {
            // The icon is set before the result code is checked, so it changes even when the touch
            // screen is cancelled.
            testImage.setBackgroundResource(R.drawable.touch_white);
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("result");

                // A skipped touch test scores 0, the same as a failure.
                if (result.equals("touchSkip")) {
                    addTestResult("Touch", R.drawable.touch_color, 0);
                    Intent finger_print = new Intent(MainTestActivity.this, FingerPrintActivity.class);
                    startActivityForResult(finger_print, fingerprintRequestCode);

                } else if (result.equals("touchPass")) {
                    addTestResult("Touch", R.drawable.touch_color, 1);
                    Intent finger_print = new Intent(MainTestActivity.this, FingerPrintActivity.class);
                    startActivityForResult(finger_print, fingerprintRequestCode);

                }
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                DialogUtils.showExitConfirmDialog(this, touchRequestCode, TouchActivity.class);
            }
        }

        //speaker code
        if (requestCode == speakerRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                testImage.setBackgroundResource(R.drawable.volume_white);

                String result = data.getStringExtra("result");
                // Skip and fail both score 0, and each of the three known values leads to the
                // charger screen.
                if (result.equals("skipSpeaker")) {
                    addTestResult("Speaker", R.drawable.speaker_color, 0);

                    Intent charging = new Intent(MainTestActivity.this, ChargerTestActivity.class);
                    startActivityForResult(charging, chargerRequestCode);

                } else if (result.equals("speakerPass")) {
                    addTestResult("Speaker", R.drawable.speaker_color, 1);

                    Intent charging = new Intent(MainTestActivity.this, ChargerTestActivity.class);
                    startActivityForResult(charging, chargerRequestCode);

                } else if (result.equals("speakerFail")) {
                    addTestResult("Speaker", R.drawable.speaker_color, 0);

                    Intent charging = new Intent(MainTestActivity.this, ChargerTestActivity.class);
                    startActivityForResult(charging, chargerRequestCode);

                }
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                DialogUtils.showExitConfirmDialog(this, speakerRequestCode, SpeakerTestActivity.class);
            }
        }

        //Charging basic
        if (requestCode == chargerRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // Reuses the battery icon for the charging step.
                testImage.setBackgroundResource(R.drawable.battery_white);

                String result = data.getStringExtra("result");
                // Both known values lead to the fingerprint screen, where this path joins the
                // touch path.
                if (result.equals("chargingSkip")) {
                    addTestResult("Charging", R.drawable.charger_color, 0);

                    Intent finger = new Intent(MainTestActivity.this, FingerPrintActivity.class);
                    startActivityForResult(finger, fingerprintRequestCode);

                } else if (result.equals("chargingPass")) {
                    addTestResult("Charging", R.drawable.charger_color, 1);

                    Intent finger = new Intent(MainTestActivity.this, FingerPrintActivity.class);
                    startActivityForResult(finger, fingerprintRequestCode);

                }
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                DialogUtils.showExitConfirmDialog(this, chargerRequestCode, ChargerTestActivity.class);
            }
        }

        //Finger print
        if (requestCode == fingerprintRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("result");
                if (result.equals("fingerPass")) {
                    addTestResult("Fingerprint", R.drawable.finger_print_color, 1);

                } else if (result.equals("fingerFail")) {
                    addTestResult("Fingerprint", R.drawable.finger_print_color, 0);

                } else if (session.isFingerprintDisabled())
                    addTestResult("Fingerprint", R.drawable.disable_finger, 0);

                // Runs for any RESULT_OK whatever the result string is. Example: a value other
                // than fingerPass or fingerFail adds the disabled-fingerprint row when the session
                // marks fingerprint disabled, adds no row otherwise, and reaches the dialog in
                // both cases.
                showResultDialog();
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                DialogUtils.showExitConfirmDialog(this, fingerprintRequestCode, FingerPrintActivity.class);
            }
        }

        //for volume up down Basic
        if (requestCode == volumeRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                testImage.setBackgroundResource(R.drawable.volume_white);

                String volumeResult = data.getStringExtra("result");
                // Skip scores both volume rows 0 and pass scores both 1; either way the vibration
                // check runs next and leads on to the result dialog. Any other value adds nothing
                // and stops.
                if (volumeResult.equals("skipVolume")) {
                    addTestResult("Volume +", R.drawable.volume_up_color, 0);
                    addTestResult("Volume -", R.drawable.volume_down_color, 0);
                    checkVibration();
                } else if (volumeResult.equals("volumePass")) {
                    addTestResult("Volume +", R.drawable.volume_up_color, 1);
                    addTestResult("Volume -", R.drawable.volume_down_color, 1);
                    checkVibration();
                }

            }
            if (resultCode == Activity.RESULT_CANCELED) {
                DialogUtils.showExitConfirmDialog(this, volumeRequestCode, VolumeUpDownActivity.class);
            }
        }


    }

    /**
     * With an empty body, neither the system back key nor the on-screen back button leaves the
     * screen during the run.
     */
    @Override
    public void onBackPressed() {
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_test_activity);
        // session must be set before setupTests, which writes the Wifi and Bluetooth statuses
        // into it.
        session = SessionManager.getInstance();
        new LoadingDialog(this);
        // Starts the whole run. No saved state is checked, so if the activity is recreated the run
        // starts again and appends a fresh set of rows to the shared list.
        setupTests();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reruns checkGps only while gpsPending is true, which also schedules the front camera
        // screen again.
        if (gpsPending)
            checkGps();
    }
}
