/*
 * Exercises the single-picture capture screen. It is opened with proofType and whichOpen extras
 * and starts a chooser for a gallery pick or a camera capture. It then shows the returned picture,
 * and on save uploads it through the stub backend and finishes with the uploaded URL and proof
 * type. Helpers write real JPEG files with Android's Bitmap and read the uploaded bytes back with
 * ImageIO, so tests can check the size the screen sends. The Before and After hooks save and
 * restore the default uncaught-exception handler around each test.
 */
package com.example.hp.yaantrabuyback.activity.uploadDocumentActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.StubBackendRule;
import com.example.hp.yaantrabuyback.TestScreens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

import yaantra.phoneCash.appDiagnose.R;

/** Picking or taking one picture, showing it, and uploading it scaled (UPLOAD_FILE_URL). */
@RunWith(RobolectricTestRunner.class)
public class CaptureImageFromGalleryOrCameraActivityTest {
    @Rule
    public StubBackendRule stub = new StubBackendRule();
    /**
     * Holds the JVM-wide default handler from before the test, so the screen's replacement does
     * not outlive it.
     */
    private Thread.UncaughtExceptionHandler crashHandler;

    @Before
    public void keepCrashHandler() {
        // the screen installs its own process-wide crash handler
        crashHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    /** The capture screen as the proof list starts it, with the storage permission granted. */
    static CaptureImageFromGalleryOrCameraActivity open(String proofType, String whichOpen) {
        // Granting READ_EXTERNAL_STORAGE before the activity is built lets the screen go straight
        // to its chooser instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureImageFromGalleryOrCameraActivity.class)
                .putExtra("proofType", proofType).putExtra("whichOpen", whichOpen);
        return Robolectric.buildActivity(CaptureImageFromGalleryOrCameraActivity.class, intent).setup().get();
    }

    /** A real JPEG picture of that size. */
    static File picture(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A solid blue fill compressed at quality 90; the content does not matter, only that the
        // file decodes at the given width and height.
        bitmap.eraseColor(Color.BLUE);
        // Creates the cache subfolder so the FileOutputStream can open the file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The picture the stub kept, decoded. */
    static BufferedImage kept(JSONObject upload) throws Exception {
        // The backend keeps each upload's bytes Base64-encoded under Bytes; decoding them and
        // reading them as an image gives the size the screen actually sent.
        return ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(upload.getString("Bytes"))));
    }

    @Test
    public void aPickedPictureIsShownAndSaveUploadsItScaledAndReturnsItsPathAndProofType() throws Exception {
        CaptureImageFromGalleryOrCameraActivity screen = open("PAN Card", "GALLERY");
        ShadowActivity shadow = shadowOf(screen);
        // Opening straight to the picker means the first started-for-result intent is a chooser
        // with request code 234 wrapping an ACTION_PICK intent.
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        assertEquals(234, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Save stays disabled until a picture has been received.
        assertFalse(screen.findViewById(R.id.saveButton).isEnabled());

        File file = picture(new File(screen.getCacheDir(), "gallery/pan.jpg"), 1000, 800);
        // receiveResult matches the chooser intent and delivers the picked file's URI as the
        // result data, as a gallery app would.
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        // The shown bitmap keeps the picked width of 1000; only the uploaded copy is smaller.
        assertEquals(1000, shown.getWidth());
        assertTrue(screen.findViewById(R.id.saveButton).isEnabled());

        // Clear offers the picker again
        screen.findViewById(R.id.clearButton).performClick();
        assertEquals(234, shadow.getNextStartedActivityForResult().requestCode);

        screen.findViewById(R.id.saveButton).performClick();
        TestScreens.waitFor(screen::isFinishing);

        JSONArray uploads = stub.backend.data().getJSONArray("uploads");
        assertEquals(1, uploads.length());
        JSONObject upload = uploads.getJSONObject(0);
        // The stored name is a run of digits, then ten uppercase letters or digits, then .jpg.
        assertTrue(upload.getString("Name").matches("\\d+[A-Z0-9]{10}\\.jpg"));
        BufferedImage image = kept(upload);
        // The 1000x800 picture arrives at 500x400, half in each direction, so its 5:4 shape is
        // kept.
        assertEquals(500, image.getWidth());
        assertEquals(400, image.getHeight());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("1", result.getStringExtra("result"));
        // The returned path is the backend's uploads URL followed by the stored name, and the
        // result "1" marks success.
        assertEquals("http://test.api.example/uploads/" + upload.getString("Name"), result.getStringExtra("SIGNATURE_PATH"));
        assertEquals("PAN Card", result.getStringExtra("PROOF_TYPE"));
    }

    @Test
    public void aPhotoTakenWithTheCameraIsReadFromItsOutputFile() throws Exception {
        // Registers an app that answers ACTION_IMAGE_CAPTURE so the screen finds a camera to
        // target; the capture intent is then addressed to that package.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // With whichOpen BILL the chooser wraps a camera capture instead of a gallery pick.
        CaptureImageFromGalleryOrCameraActivity screen = open("BILL", "BILL");
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        Intent capture = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertEquals("com.example.camera", capture.getPackage());

        // the camera writes where it was told and returns no data
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Because the result data is null, the 800x600 file at the EXTRA_OUTPUT path is the
        // screen's only source for the picture.
        picture(new File(output.getPath()), 800, 600);
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        screen.findViewById(R.id.saveButton).performClick();
        TestScreens.waitFor(screen::isFinishing);

        BufferedImage image = kept(stub.backend.data().getJSONArray("uploads").getJSONObject(0));
        // 800x600 arrives at width 500 and height 600 × 500 / 800 = 375, so the aspect ratio is
        // kept here too.
        assertEquals(500, image.getWidth());
        assertEquals(375, image.getHeight());
        assertEquals("BILL", shadowOf(screen).getResultIntent().getStringExtra("PROOF_TYPE"));
    }

    @Test
    public void aRefusedUploadShowsTheServersMessageAndStays() throws Exception {
        // Caps accepted uploads at 100 bytes, below the size of the 600x600 JPEG, so the backend
        // refuses it and its message must appear in an AlertDialog.
        stub.backend.data().put("maxUploadBytes", 100);
        CaptureImageFromGalleryOrCameraActivity screen = open("PAN Card", "GALLERY");
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        File file = picture(new File(screen.getCacheDir(), "gallery/pan.jpg"), 600, 600);
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        screen.findViewById(R.id.saveButton).performClick();
        TestScreens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("The file is larger than 100 bytes", message.getText().toString());
        assertFalse(screen.isFinishing());
        // The refused file must not be stored by the backend.
        assertEquals(0, stub.backend.data().getJSONArray("uploads").length());
    }

    @Test
    public void withoutTheStoragePermissionItAsksForItAndOpensThePickerOnceGranted() {
        // Built without a storage grant and without whichOpen, so the screen must ask for
        // READ_EXTERNAL_STORAGE before anything else.
        ActivityController<CaptureImageFromGalleryOrCameraActivity> controller = Robolectric.buildActivity(CaptureImageFromGalleryOrCameraActivity.class,
                new Intent().putExtra("proofType", "PAN Card")).setup();
        CaptureImageFromGalleryOrCameraActivity screen = controller.get();

        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // the permission dialog is the only screen started: no picker
        assertEquals(1, shadowOf(screen).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(screen).getNextStartedActivityForResult());

        // the user allows it in the dialog
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Delivers the granted reply by hand, then idles the main looper so any work the screen
        // posts in response runs before the checks.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(getMainLooper()).idle();
        CaptureImageFromGalleryOrCameraActivity ready = controller.get();
        // Once the permission is granted the picker chooser (234) is started, with save still
        // disabled because nothing has been picked.
        assertEquals(234, shadowOf(ready).getNextStartedActivityForResult().requestCode);
        assertFalse(ready.findViewById(R.id.saveButton).isEnabled());
    }
}
