/*
 * Checks that a front camera exists and can stream a preview, returning "frontCameraAvailable" or
 * "frontCameraNotAvailable" in the "result" extra. onResume looks for a front-facing camera
 * through the legacy Camera API. If one exists, the texture listener opens it with camera2 once
 * the surface is ready. The chain runs openCamera, onOpened, startPreviewSession, createSession,
 * then startCapture, which streams a repeating preview and decides the result two seconds later.
 * Any failure along the chain calls finishWithResult(false), which closes the device before
 * finishing. cameraDevice, cameraError and photoFile are shared between the camera callbacks and
 * that delayed decision.
 */
package com.example.hp.yaantrabuyback.activity.testActivities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.util.DialogUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import yaantra.phoneCash.appDiagnose.R;

@SuppressWarnings("deprecation")

public class FrontCamActivity extends AppCompatActivity
{
    private TextureView textureView;
    private static final SparseIntArray orientations = new SparseIntArray();
    private String cameraId;
    CameraCharacteristics cameraCharacteristics;
    /**
     * -1 means no front camera was found. onResume overwrites it with findFrontCamera's return
     * value on every resume.
     */
    int cameraIndex = -1;
    protected CameraDevice cameraDevice;
    /**
     * Set by the device onError callback or by a missing photoFile. The delayed check in
     * startCapture turns it into a failure.
     */
    private boolean cameraError = false;
    /**
     * Set by PhotoCaptureCallback on each completed frame. It stays null if no frame completes,
     * which the delayed check treats as a camera error.
     */
    File photoFile = null;
    ImageView capturedImage;

    static {
        orientations.append(Surface.ROTATION_0, 90);
        orientations.append(Surface.ROTATION_90, 0);
        orientations.append(Surface.ROTATION_180, 270);
        orientations.append(Surface.ROTATION_270, 180);
    }

    /**
     * Registered in onResume only when a front camera was found, so openCamera never runs with
     * cameraIndex at -1 from here.
     */
    TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            openCamera();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    private void openCamera()
    {
        // Below API 21, and after any exception in the try, control falls through to the failing
        // finish at the end.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            try
            {
                CameraManager manager = (CameraManager)getSystemService(CAMERA_SERVICE);
                // cameraIndex selects both a camera ID and an output size by position. An index
                // beyond either list throws, and the empty catch lets the method end in
                // finishWithResult(false).
                cameraId = manager.getCameraIdList()[cameraIndex];
                cameraCharacteristics = manager.getCameraCharacteristics(cameraId);
                StreamConfigurationMap map = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                Size size = map.getOutputSizes(SurfaceTexture.class)[cameraIndex];
                Log.e("TAG", " Image Dimension Height:"+size.getHeight());
                Log.e("TAG", " Image Dimension Width:"+size.getWidth());
                // The request goes out whenever camera permission is denied. Request code 200 is
                // handled in onRequestPermissionsResult, which reopens the camera once the camera
                // is granted; storage is asked for too but the preview does not need it.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},200);
                    return;
                }
                // Opening is asynchronous. With a null handler, callbacks arrive on the calling
                // thread's looper, and onOpened continues the chain.
                manager.openCamera(cameraId, new CameraDevice.StateCallback() {
                    @Override
                    public void onOpened(CameraDevice camera) {
                        cameraDevice = camera;
                        startPreviewSession(camera);
                    }

                    @Override
                    public void onDisconnected(CameraDevice camera) {
                        Log.e("TAG"," camera is disconnected()");
                        try
                        {
                            // The disconnected device is closed here. Nothing else records the
                            // disconnect, so the delayed check does not see it.
                            cameraDevice = camera;
                            camera.close();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(CameraDevice camera, int error)
                    {
                        try
                        {
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            {
                                camera.close();
                            }
                        }
                        catch(Exception exception)
                        {
                            exception.printStackTrace();
                        }
                        // onError sets no result itself. The two-second check in startCapture
                        // reads this flag and reports failure.
                        cameraError = true;
                    }
                    @Override
                    public void onClosed(CameraDevice camera) {
                        super.onClosed(camera);
                        Log.e("TAG"," camera is closed onClosed()");
                        try{
                            camera.close();
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }, null);
                // Returning here skips the failing finish below, so success is decided later by
                // the callbacks, not by this method.
                return;
            }
            catch(Exception exception)
            {

            }
        }

        finishWithResult(false);
    }

    private void startPreviewSession(CameraDevice camera)
    {
        // If the permission is gone by the time the device opens, it returns without a result,
        // leaving the test open.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        {
            return;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            try
            {
                createSession(camera);
            }
            catch (Exception exception)
            {
                finishWithResult(false);
            }
        }
    }
    protected void createSession(final CameraDevice cameraDevice)
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            try {
                SurfaceTexture texture = textureView.getSurfaceTexture();
                // The buffer size must be set before the Surface wraps the texture. The session
                // configures this target at that size.
                texture.setDefaultBufferSize(1280, 720);
                final Surface surface = new Surface(texture);

                cameraDevice.createCaptureSession(Arrays.asList(surface), new CameraCaptureSession.StateCallback() {
                    @Override
                    public void onConfigured(final CameraCaptureSession session) {
                        // cameraDevice here is the final parameter captured by the callback, not
                        // the field, so a field cleared by onPause does not affect this test.
                        if (cameraDevice == null)
                        {
                            finishWithResult(false);
                            return;
                        }
                        else
                        {
                            startCapture(cameraDevice, session, surface);
                        }
                    }

                    @Override
                    public void onConfigureFailed(CameraCaptureSession session) {
                        // A failed configuration ends the test as a failure and closes the camera.
                        Toast.makeText(FrontCamActivity.this, "Configuration change", Toast.LENGTH_SHORT).show();
                        // This also covers a surface or size the device cannot configure.
                        finishWithResult(false);
                    }
                }, null);
            }
            catch (Exception e) {
                finishWithResult(false);
                e.printStackTrace();
            }
        }


    }

    void finishWithResult(boolean passed)
    {
        try
        {
            // Clearing the field after closing stops onPause and onRestart from acting on a closed
            // device.
            if(cameraDevice != null)
            {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    cameraDevice.close();
                    cameraDevice = null;
                }
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }

        Intent i = new Intent();
        String result;
        if(passed)
        {
            Log.e("TAG", "pass");
            result = "frontCameraAvailable";
        }
        else {
            Log.e("TAG", "fail");
            result = "frontCameraNotAvailable";
        }
        i.putExtra("result", result);
        // The code is RESULT_OK in both cases. Only the extra tells pass from fail.
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    /**
     * Scans the legacy camera list and returns the index of the first front-facing camera, or -1
     * if there is none or the scan throws. onResume stores the returned value in cameraIndex, so
     * the field write inside the loop is replaced at once.
     */
    int findFrontCamera()
    {
        int frontCameraIndex = -1;
        try
        {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            int numberOfCameras = Camera.getNumberOfCameras();
            for(int i = 0; i < numberOfCameras; i++)
            {
                Camera.getCameraInfo(i, cameraInfo);

                if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                {
                    frontCameraIndex = i;

                    cameraIndex = 1;
                    break;
                }
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            // After this failure the method still returns -1. onResume then also schedules its own
            // failing finish.
            finishWithResult(false);
        }
        return frontCameraIndex;
    }

    protected void startCapture(CameraDevice camera, final CameraCaptureSession session, Surface surface)
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (camera == null) {
                finishWithResult(false);
                return;
            }
            try {
                // A preview template with auto control mode streams frames to the texture surface.
                // The repeating request keeps it running until the delayed task stops it.
                CaptureRequest.Builder builder = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                builder.addTarget(surface);
                builder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
                PhotoCaptureCallback callback = new PhotoCaptureCallback();
                session.setRepeatingRequest(builder.build(), callback, null);
                // The Handler is created on the main thread, so the check runs there after 2000
                // ms, whatever state the session is in.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // A session already closed by back, onPause or a camera error throws
                        // here; the result below is still decided.
                        try {
                            session.stopRepeating();
                        } catch (CameraAccessException | IllegalStateException e) {
                            e.printStackTrace();
                        }

                        try {
                            // A null photoFile means no frame completed within the two seconds.
                            // The NullPointerException is caught below and counts as a camera
                            // error.
                            Log.e("TAG", "MyFile :"+photoFile.toString());
                            // The image is swapped in only when a file exists at that path.
                            // Existence does not change the result.
                            if (photoFile.exists()) {
                                capturedImage.setVisibility(View.VISIBLE);
                                textureView.setVisibility(View.GONE);
                                capturedImage.setImageURI(Uri.fromFile(photoFile));

                            }

                        } catch (NullPointerException e) {
                            cameraError = true;
                        }
                        if (cameraError) {
                            finishWithResult(false);
                        }
                        else {
                            finishWithResult(true);
                        }

                    }
                }, 2000);
            } catch (Exception exception) {
                exception.printStackTrace();
                finishWithResult(false);
            }
        }
    }

    /**
     * Only onCaptureCompleted has effect: it records a file path for each completed preview frame.
     * The other overrides only log.
     */
    public class PhotoCaptureCallback extends CameraCaptureSession.CaptureCallback
    {
        @Override
        public void onCaptureBufferLost(CameraCaptureSession session, CaptureRequest request, Surface target, long frameNumber)
        {
            super.onCaptureBufferLost(session, request, target, frameNumber);
            Log.e("TAG1"," onCaptureBufferLost()");
        }

        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result)
        {
            super.onCaptureCompleted(session, request, result);

            // The millisecond timestamp gives each frame a distinct name, and the last completed
            // frame before the check wins.
            String timeStamp =  new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss:SSS").format(new Date(System.currentTimeMillis()));
            // getExternalFilesDir(null) is the app's own external directory. Building the File
            // only names a path.
            photoFile = new File(getExternalFilesDir(null), "pic"+ timeStamp +"previewFront.jpg");
        }

        @Override
        public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure)
        {
            super.onCaptureFailed(session, request, failure);
            Log.e("TAG1"," onCaptureFailed() :" + failure.getReason());
        }

        @Override
        public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult)
        {
            super.onCaptureProgressed(session, request, partialResult);
            Log.e("TAG1"," onCaptureProgressed()");
        }

        @Override
        public void onCaptureSequenceAborted(CameraCaptureSession session, int sequenceId)
        {
            super.onCaptureSequenceAborted(session, sequenceId);
            Log.e("TAG1"," onCaptureSequenceAborted()");
        }

        @Override
        public void onCaptureSequenceCompleted(CameraCaptureSession session, int sequenceId, long frameNumber)
        {
            super.onCaptureSequenceCompleted(session, sequenceId, frameNumber);
            Log.e("TAG1"," onCaptureSequenceCompleted()");
        }

        @Override
        public void onCaptureStarted(CameraCaptureSession session, CaptureRequest request, long timestamp, long frameNumber)
        {
            super.onCaptureStarted(session, request, timestamp, frameNumber);
            Log.e("TAG1"," onCaptureStarted()");
        }
    }

    @Override
    public void onBackPressed() {
        try
        {
            if(cameraDevice != null)
            {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    cameraDevice.close();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Back returns RESULT_CANCELED with no "result" extra, separate from the pass and fail
        // strings.
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_layout);
        // The listener is attached in onResume, not here, so the front-camera lookup runs before
        // any open.
        textureView = findViewById(R.id.textureView);
        capturedImage = findViewById(R.id.myImage);

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Closing on pause releases the camera for other apps. onRestart reopens it when the user
        // comes back.
        if(cameraDevice != null)
        {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                cameraDevice.close();
                cameraDevice = null;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 200)
        {
            boolean cameraGranted = false;
            boolean writeExternalStorageGranted = false;

            // Grants are matched by permission name, so the order of the arrays does not matter.
            for(int i = 0; i < permissions.length; i++)
            {
                String permission = permissions[i];
                if(permission.equals(Manifest.permission.CAMERA) && grantResults[i] == PackageManager.PERMISSION_GRANTED)
                {
                    cameraGranted = true;
                }
                else if(permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[i] == PackageManager.PERMISSION_GRANTED)
                {
                    writeExternalStorageGranted = true;
                }
            }
            if(cameraGranted)
            {
                // The texture was already available when permission was requested, so opening
                // again here resumes the chain without waiting for the listener.
                openCamera();
            }
            else
            {
                // On camera denial only the dialog appears; no result is set and the activity
                // stays open until back, or until the user allows the camera in settings and
                // returns (onRestart).
                DialogUtils.showMessageDialog(this, "Access to the camera has been denied. Please enable camera permissions in your device settings to continue");
            }

        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // This runs on every resume. With no front camera the test fails after 1.5 s; otherwise
        // openCamera runs once the texture surface becomes available (or from onRestart when it
        // already is).
        cameraIndex = findFrontCamera();
        if(cameraIndex == -1)
        {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishWithResult(false);
                }
            }, 1500);
        }
        else
        {
            textureView.setSurfaceTextureListener(surfaceListener);
        }

    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // The surface outlives a stop, so its listener does not fire again: a camera closed in
        // onPause, or not opened while its permission was denied, is opened here.
        if(textureView.isAvailable() && cameraDevice == null)
        {
            openCamera();
        }
    }

}
