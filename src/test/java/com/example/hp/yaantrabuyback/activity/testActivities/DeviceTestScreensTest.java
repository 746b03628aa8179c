/*
 * Opens each hardware check screen in Robolectric and sets up the device state through shadows:
 * session flags, location providers, sticky battery broadcasts, camera lists, telephony and
 * fingerprint hardware. Alternatively it acts as the user, then reads the result string from the
 * finished screen. The result helper is the common exit: it waits for the screen to finish,
 * insists on RESULT_OK and returns the "result" extra. The camera tests share backAndFrontCameras,
 * which fills the legacy and camera2 camera lists, and previewReadyAsks, which triggers the
 * permission request. The After hook clears the legacy list again.
 */
package com.example.hp.yaantrabuyback.activity.testActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfiguration;
import android.hardware.camera2.params.StreamConfigurationDuration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.hardware.fingerprint.FingerprintManager;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.TextureView;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.StubBackendRule;
import com.example.hp.yaantrabuyback.activity.MainTestActivityTest;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.Arrays;

import app.session.SessionManager;
import yaantra.phoneCash.appDiagnose.R;

/** Each device test screen, on Robolectric's device, returns the result string its caller reads. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTestScreensTest {
    @Rule
    public StubBackendRule stub = new StubBackendRule();

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * setup drives the activity through create, start and resume, so any check a screen runs on
     * opening has already happened when this returns.
     */
    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The "result" the screen hands back once it finishes by itself or by the user's action. */
    static String result(Activity screen) {
        // Screens may finish from posted work, so the looper is idled until isFinishing holds;
        // reading earlier could find no result set yet.
        MainTestActivityTest.idleUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent().getStringExtra("result");
    }

    @Test
    public void wifiAndBluetoothReportTheStateStoredForTheRun() {
        SessionManager session = SessionManager.getInstance();
        session.setWifiStatus(true);
        session.setBluetoothStatus(false);
        WifiCheckingActivity wifi = open(WifiCheckingActivity.class);
        // Backing out of the WiFi screen still ends it with the stored status as its result.
        wifi.onBackPressed();
        assertEquals("WiFiPass", result(wifi));
        // Every result call here builds a new screen, so each one reads the session flags as they
        // were set just above it.
        assertEquals("BluetoothFail", result(open(BluetoothCheckingActivity.class)));

        session.setWifiStatus(false);
        session.setBluetoothStatus(true);
        assertEquals("WiFiFail", result(open(WifiCheckingActivity.class)));
        assertEquals("BluetoothPass", result(open(BluetoothCheckingActivity.class)));
    }

    @Test
    public void locationPassesWithGpsOnAndFailsWhenLeftOff() {
        LocationManager location = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(true);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertEquals("locationPass", result(open(LocationActivity.class)));

        // With GPS, network and the master location switch all off, the screen shows a dialog
        // asking to enable location, and its negative button ends the check as a fail.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(location).setLocationEnabled(false);
        LocationActivity off = open(LocationActivity.class);
        assertEquals("Enable Location Service.", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        MainTestActivityTest.press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("locationFail", result(off));
    }

    @Test
    public void batteryHealthAndTheChargerPlugDecideTheirResults() {
        // The screen reads the sticky ACTION_BATTERY_CHANGED intent when it opens, so each
        // broadcast must come before open: GOOD health passes, OVERHEAT fails.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD));
        assertEquals("batteryPass", result(open(CheckingBatteryActivity.class)));
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_OVERHEAT));
        assertEquals("batteryFail", result(open(CheckingBatteryActivity.class)));

        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 0));
        ChargerTestActivity charger = open(ChargerTestActivity.class);
        // Waits until the still-open screen has seen the unplugged state, so the USB broadcast
        // after it is a change the screen observes live rather than the state it found on opening.
        MainTestActivityTest.idleUntil(() -> "not plugged".equals(charger.chargingStatus));
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        assertEquals("chargingPass", result(charger));
        assertEquals("chargingPass", result(open(ChargerTestActivity.class))); // already plugged: at once
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 0));
        ChargerTestActivity skipped = open(ChargerTestActivity.class);
        skipped.skipButton.performClick();
        assertEquals("chargingSkip", result(skipped));

        // Still unplugged from the earlier broadcast, this screen waits across pause, stop,
        // restart and resume, and the AC broadcast sent afterwards must still reach it and finish
        // it with a pass.
        ActivityController<ChargerTestActivity> away = Robolectric.buildActivity(ChargerTestActivity.class).setup();
        away.pause().stop().restart().resume(); // the user goes home while waiting and comes back
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        assertEquals("chargingPass", result(away.get()));
    }

    @Test
    public void theFlashlightLightsTheFirstCamerasTorchAndFailsWithoutOne() {
        // No camera is registered with the CameraManager yet, so there is no torch to light and
        // the screen fails.
        assertEquals("flashLightFail", result(open(CheckingFlashLight.class)));

        CameraManager cameras = (CameraManager) app().getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        CheckingFlashLight flash = open(CheckingFlashLight.class);
        // The torch of camera 0 is on while the screen is open, and once the screen has finished
        // with a pass it has been switched off again.
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertEquals("flashLightPass", result(flash));
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    @After
    public void noLegacyCameras() {
        // ShadowCamera keeps its camera info in static state, so without this the cameras added by
        // backAndFrontCameras would carry over into the next test.
        ShadowCamera.clearCameraInfo();
    }

    /** A back camera (id 0) and a front one (id 1), as the legacy API and camera2 list them, each with two preview sizes. */
    static void backAndFrontCameras() {
        CameraManager cameras = (CameraManager) app().getSystemService(Context.CAMERA_SERVICE);
        // Index 0 becomes the back camera and 1 the front one, registered under the same ids in
        // the legacy list and in the CameraManager, where the ids are strings.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            ShadowCamera.addCameraInfo(id, info);
            // Each camera2 entry gets a stream configuration map offering 1920x1080 and 1280x720
            // in the PRIVATE format, with empty duration tables and no other configurations.
            CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
            ((ShadowCameraCharacteristics) Shadow.extract(characteristics)).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, new StreamConfigurationMap(
                    new StreamConfiguration[]{new StreamConfiguration(ImageFormat.PRIVATE, 1920, 1080, false), new StreamConfiguration(ImageFormat.PRIVATE, 1280, 720, false)},
                    new StreamConfigurationDuration[0], new StreamConfigurationDuration[0],
                    null, null, null, null, null, null, null, null, null, null, null, null, null, null, false));
            shadowOf(cameras).addCamera(String.valueOf(id), characteristics);
        }
        // The flash system feature is switched on as well, so screens that look for a flash find
        // one.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
    }

    /** Makes the camera screen's preview surface available; it then asks for the camera first, and these are the permissions asked. */
    static String[] previewReadyAsks(Activity camera) {
        TextureView preview = camera.findViewById(R.id.textureView);
        // The texture is attached to the view and the view's own listener is then told it is
        // available at 1280x720, which is what sets the screen asking for permissions.
        SurfaceTexture surface = new SurfaceTexture(0);
        preview.setSurfaceTexture(surface);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 1280, 720);
        ShadowActivity.PermissionsRequest request = shadowOf(camera).getLastRequestedPermission();
        // The request uses code 200 with CAMERA as its first entry, and the callers answer in the
        // same order: the camera first, the second entry next.
        assertEquals(200, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        return request.requestedPermissions;
    }

    // Robolectric's camera opens but streams no preview, so these check that the test ends with a result, not which.
    @Test
    public void theCameraScreensAskForTheCameraAndGoOnOnceItAloneIsAllowed() {
        backAndFrontCameras();
        for (Class<? extends Activity> screen : Arrays.asList(BackCamActivity.class, FrontCamActivity.class)) {
            // Storage is granted and the camera denied at the system level before the screen is
            // built, so it starts with the camera refused.
            shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            shadowOf(app()).denyPermissions(Manifest.permission.CAMERA);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            Activity camera = controller.get();
            String[] asked = previewReadyAsks(camera);
            // Denying the camera in the reply must leave the screen open even though the second
            // permission is granted.
            camera.onRequestPermissionsResult(200, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
            assertFalse(camera.isFinishing());
            controller.pause().stop(); // the user allows the camera in settings and comes back
            shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
            // Coming back through restart and resume with CAMERA now granted is enough for the
            // screen to go on and finish.
            controller.restart().resume();
            result(camera);

            // Second pass: both permissions start denied, then the reply reports the camera
            // granted and storage denied, and the screen must still finish.
            shadowOf(app()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            camera = open(screen);
            asked = previewReadyAsks(camera);
            shadowOf(app()).grantPermissions(Manifest.permission.CAMERA); // camera allowed, storage refused
            camera.onRequestPermissionsResult(200, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
            result(camera);
        }
    }

    @Test
    public void speakerVolumeAndTouchTakeTheUsersAnswer() {
        SpeakerTestActivity speaker = open(SpeakerTestActivity.class);
        // Opening the speaker screen plays exactly one tone before any answer is given.
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        speaker.yesButton.performClick();
        assertEquals("speakerPass", result(speaker));
        speaker = open(SpeakerTestActivity.class);
        speaker.noButton.performClick();
        assertEquals("speakerFail", result(speaker));
        speaker = open(SpeakerTestActivity.class);
        speaker.skipButton.performClick();
        assertEquals("skipSpeaker", result(speaker));

        VolumeUpDownActivity volume = open(VolumeUpDownActivity.class);
        // Volume up alone leaves the screen open; only when volume down follows does it finish
        // with a pass.
        volume.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(volume.isFinishing());
        volume.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals("volumePass", result(volume));
        volume = open(VolumeUpDownActivity.class);
        volume.skipButton.performClick();
        assertEquals("skipVolume", result(volume));

        TouchActivity touch = open(TouchActivity.class);
        touch.skipButton.performClick();
        assertEquals("touchSkip", result(touch));
    }

    @Test
    public void theNetworkPassesOnlyWhenRegisteredOnAMobileNetwork() {
        TelephonyManager telephony = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        // With a GSM phone, an empty network operator counts as not registered and fails, while
        // the operator string set next passes.
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        shadowOf(telephony).setNetworkOperator("");
        assertEquals("networkFail", result(open(NetworkCheckingActivity.class)));
        shadowOf(telephony).setNetworkOperator("40445");
        assertEquals("networkPass", result(open(NetworkCheckingActivity.class)));
    }

    @Test
    public void theFingerprintTestIsBypassedWithoutASensorAndFailsWhenSkipped() {
        // Before the session flag and hardware detection are set, the screen finishes at once with
        // byPass.
        assertEquals("byPass", result(open(FingerPrintActivity.class)));

        // With both the session flag and the shadow's detected hardware set, the screen stays open
        // on the enable prompt, and skipping it counts as fingerFail rather than a skip result.
        SessionManager.getInstance().setFingerprintAvailable(true);
        FingerprintManager fingerprints = (FingerprintManager) app().getSystemService(Context.FINGERPRINT_SERVICE);
        ((ShadowFingerprintManager) Shadow.extract(fingerprints)).setIsHardwareDetected(true);
        FingerPrintActivity finger = open(FingerPrintActivity.class);
        assertEquals("Please enable the device fingerprint", ((TextView) finger.findViewById(R.id.txt_label)).getText().toString());
        assertFalse(finger.isFinishing());
        finger.skipButton.performClick();
        assertEquals("fingerFail", result(finger));
    }
}
