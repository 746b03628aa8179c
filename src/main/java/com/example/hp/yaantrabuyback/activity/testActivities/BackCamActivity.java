/*
 * Checks that a back camera can stream a preview. onResume finds a back-facing camera through the
 * legacy Camera API and attaches the surface listener. Once the TextureView's surface exists,
 * openCamera opens the device through camera2, createPreviewSession builds a session on that
 * surface and startRepeatingRequest runs the preview. Two seconds later the preview stops and the
 * activity finishes with RESULT_OK and a "result" extra naming the outcome, while back finishes
 * with RESULT_CANCELED. finishWithResult, onBackPressed and onPause each close the shared
 * cameraDevice and set it to null. cameraError, raised by a device error or by no frame
 * completing, makes the timed verdict a failure.
 */
package com.example.hp.yaantrabuyback.activity.testActivities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import android.support.annotation.NonNull;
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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import app.util.DialogUtils;

import yaantra.phoneCash.appDiagnose.R;

public class BackCamActivity extends AppCompatActivity {

    private static final SparseIntArray ORIENTATIONS = new SparseIntArray();
    private TextureView textureView;
    ImageView imageView;
    protected CameraDevice cameraDevice;
    /**
     * Starts at -1. onResume stores findBackCamera's return here, so it holds the legacy id of the
     * first back-facing camera, or -1. openCamera then uses that number as a position both in
     * camera2's id list and in the preview size array.
     */
    int cameraIndex = -1;
    private String cameraId;
    CameraCharacteristics characteristics;
    /**
     * flashAvailable is set and read only in onResume. cameraError is set by the device's onError
     * callback and by the timed check when no capture has completed, and only that timed check
     * reads it.
     */
    private boolean flashAvailable, cameraError = false;
    /**
     * Null until the first preview capture completes. Each completed frame then replaces it with a
     * new File object, so a null value at the two-second check means no frame completed.
     */
    File imageFile = null;

    static {
        ORIENTATIONS.append(Surface.ROTATION_0, 90);
        ORIENTATIONS.append(Surface.ROTATION_90, 0);
        ORIENTATIONS.append(Surface.ROTATION_180, 270);
        ORIENTATIONS.append(Surface.ROTATION_270, 180);
    }

    /**
     * Only surface availability is acted on, because the preview session needs the SurfaceTexture
     * to exist. Returning false from onSurfaceTextureDestroyed means the TextureView does not
     * release the texture itself.
     */
    TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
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

    /**
     * A successful open request returns early, and the rest happens in the state callback. A
     * missing permission returns after asking for it. Below Lollipop, or when any step throws
     * (such as a position past the id list or a null configuration map), the empty catch falls
     * through to finishWithResult(false).
     */
    private void openCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                CameraManager cm = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                cameraId = cm.getCameraIdList()[cameraIndex];
                characteristics = cm.getCameraCharacteristics(cameraId);
                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                Size[] sizes = map.getOutputSizes(SurfaceTexture.class);

                // The chosen size is only logged, and createPreviewSession sizes the preview
                // buffer separately. With cameraIndex 1 this logs the second supported
                // SurfaceTexture size.
                Size imageDimension = sizes[cameraIndex];

                //To check Image Height and Width

                Log.e("TAG", " Image Dimension Height:" + imageDimension.getHeight());
                Log.e("TAG", " Image Dimension Width:" + imageDimension.getWidth());

                // The request is made whenever camera permission is missing. Code 200 is matched
                // in onRequestPermissionsResult, which reopens the camera once the camera is
                // granted; storage is asked for too but the preview does not need it.
                if (ContextCompat.checkSelfPermission(BackCamActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
                    return;
                }
                // A null handler delivers these callbacks on the current thread's looper, which is
                // the main thread on every path into openCamera. So they share fields with the
                // lifecycle methods without locking.
                cm.openCamera(cameraId, new CameraDevice.StateCallback() {
                    @Override
                    public void onOpened(CameraDevice device) {
                        // Stored before the preview starts so that finishWithResult, onBackPressed
                        // and onPause can close this device.
                        cameraDevice = device;
                        onCameraOpened(device);
                    }

                    @Override
                    public void onDisconnected(CameraDevice device) {
                        Log.e("TAG", " camera is disconnected()");
                        try {
                            device.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // Closing the device and setting the flag do not end the activity. The flag
                    // takes effect only in the timed check posted by startRepeatingRequest.
                    @Override
                    public void onError(CameraDevice device, int error) {
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                device.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        cameraError = true;
                    }

                    @Override
                    public void onClosed(CameraDevice device) {
                        super.onClosed(device);
                        Log.e("TAG", " camera is closed onClosed()");
                        try {
                            device.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, null);
                return;
            } catch (Exception e) {

            }
        }

        // Reached below Lollipop or after any exception in the block above.
        finishWithResult(false);
    }

    /**
     * If the camera permission is no longer granted, this returns without starting a preview or
     * setting a result.
     */
    private void onCameraOpened(CameraDevice device) {
        if (ContextCompat.checkSelfPermission(BackCamActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                createPreviewSession(device);
            } catch (Exception e1) {
                finishWithResult(false);
            }
        }
    }

    /**
     * The device is closed before the result is set, which releases the camera before finishing.
     * The result code is RESULT_OK for both outcomes, and only the "result" extra,
     * "backCameraAvailable" or "backNotCameraAvailable", tells pass from fail.
     */
    void finishWithResult(boolean cameraAvailable) {
        try {
            if (cameraDevice != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cameraDevice.close();
                cameraDevice = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent resultIntent = new Intent();
        if (cameraAvailable) {
            Log.e("TAG", "pass");
            resultIntent.putExtra("result", "backCameraAvailable");
        } else {
            Log.e("TAG", "fail");
            resultIntent.putExtra("result", "backNotCameraAvailable");
        }
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Sizes the texture buffer to 1280x720 and wraps it in one Surface, the session's only output.
     * The same Surface object is later the request target, since camera2 accepts only targets
     * configured in the session. If the texture is not available, getSurfaceTexture returns null
     * and the resulting exception fails the test.
     */
    protected void createPreviewSession(final CameraDevice device) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                SurfaceTexture texture = textureView.getSurfaceTexture();
                texture.setDefaultBufferSize(1280, 720);
                final Surface surface = new Surface(texture);

                device.createCaptureSession(Arrays.asList(surface), new CameraCaptureSession.StateCallback() {
                            @Override
                            public void onConfigured(CameraCaptureSession session) {
                                if (device == null) {
                                    finishWithResult(false);
                                    return;
                                } else {
                                    startRepeatingRequest(device, session, surface);
                                }
                            }

                            @Override
                            public void onConfigureFailed(CameraCaptureSession session) {
                                // The preview cannot run, so the test ends as a failure and the
                                // camera is closed.
                                Toast.makeText(BackCamActivity.this, "Configuration change", Toast.LENGTH_SHORT).show();
                                finishWithResult(false);
                            }
                        },
                        null);
            } catch (Exception e) {
                finishWithResult(false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the first back-facing legacy id, for example 1 on a device whose front camera is id
     * 0 and back camera id 1. It returns -1 when no camera faces back or the lookup throws, and in
     * the throw case it has already finished with a failure. onResume overwrites the assignment to
     * cameraIndex with this return value.
     */
    int findBackCamera() {
        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            for (int camId = 0; camId < Camera.getNumberOfCameras(); camId++) {
                Camera.getCameraInfo(camId, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraIndex = 0;
                    return camId;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            finishWithResult(false);
        }
        return -1;
    }

    /**
     * Runs a continuous preview in auto control mode with the flash off, while
     * PreviewCaptureCallback records a file per completed frame. It then posts the verdict to this
     * thread's handler two seconds later. A null device, or an exception while building the
     * request, fails at once.
     */
    protected void startRepeatingRequest(final CameraDevice device, final CameraCaptureSession session, Surface surface) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (null == device) {
                finishWithResult(false);
                return;
            }
            try {
                CaptureRequest.Builder builder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                builder.addTarget(surface);
                builder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
                builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                PreviewCaptureCallback previewCaptureCallback = new PreviewCaptureCallback();
                session.setRepeatingRequest(builder.build(), previewCaptureCallback, null);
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

                        // A non-null imageFile whose path does not exist leaves cameraError unset,
                        // so the test can still pass. Only a null imageFile, meaning no frame
                        // completed in the two seconds, raises the NullPointerException that marks
                        // an error.
                        try{
                            Log.e("TAG", "MyFile :" + imageFile.toString());
                            if (imageFile.exists()) {
                                // When the file exists, the still image replaces the live preview
                                // in the layout.
                                imageView.setVisibility(View.VISIBLE);
                                textureView.setVisibility(View.GONE);

                                imageView.setImageURI(Uri.fromFile(imageFile));
                            }
                        }catch (NullPointerException e){
                            cameraError = true;
                        }

                        // This runs even after back or onPause has closed the device, and
                        // finishWithResult skips the close when cameraDevice is already null.
                        if (cameraError) {
                            finishWithResult(false);
                        } else {
                            finishWithResult(true);
                        }

                    }
                }, 2000);

            } catch (Exception e) {
                e.printStackTrace();
                finishWithResult(false);
            }
        }
    }

    /**
     * Closes the camera as finishWithResult does, but returns RESULT_CANCELED with no "result"
     * extra, so a caller can tell a cancel from a failed test.
     */
    @Override
    public void onBackPressed() {
        try {
            if (cameraDevice != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cameraDevice.close();
                cameraDevice = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent resultIntent = new Intent();
        setResult(Activity.RESULT_CANCELED, resultIntent);
        finish();
    }

    /**
     * Binds the views only. The camera starts from onResume through the surface listener.
     */
    @Override
    @SuppressLint("MissingInflatedId")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_layout);
        textureView = findViewById(R.id.textureView);
        imageView = findViewById(R.id.myImage);
    }

    /**
     * Releases the camera whenever the activity leaves the foreground, so cameraDevice is null on
     * return and onRestart can reopen it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (cameraDevice != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cameraDevice.close();
            cameraDevice = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 200) {
            boolean cameraGranted = false;
            boolean writeExternalStorageGranted = false;
            // Permissions and grantResults are paired by position, and the camera permission
            // alone is enough to retry.
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.CAMERA) && grantResults[i] == PackageManager.PERMISSION_GRANTED)
                    cameraGranted = true;
                else if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[i] == PackageManager.PERMISSION_GRANTED)
                    writeExternalStorageGranted = true;
            }

            // On denial a dialog is shown, and the activity stays open with no result set.
            if (cameraGranted)
                openCamera();
            else
                DialogUtils.showMessageDialog(this, "Access to the camera has been denied. Please enable camera permissions in your device settings to continue");
        }
    }

    /**
     * Runs on every return to the foreground. A device without the flash feature is failed at
     * once, yet execution continues to the camera lookup. With no back camera the failure is
     * posted after 1500 ms. Otherwise the listener waits for the surface.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {

            // FEATURE_CAMERA_FLASH describes the device as a whole, not the chosen camera.
            flashAvailable = getApplication().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

            if (!flashAvailable) {
                Toast.makeText(this, "Camera has no flash supported ", Toast.LENGTH_SHORT).show();
                finishWithResult(false);
            }

        } catch (Exception e) {
            finishWithResult(false);
        }

        cameraIndex = findBackCamera();

        if (cameraIndex == -1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishWithResult(false);
                }
            }, 1500);
        } else {
            textureView.setSurfaceTextureListener(textureListener);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The surface outlives a stop, so its listener does not fire again: a camera closed in
        // onPause, or not opened while its permission was denied, is opened here.
        if (textureView.isAvailable() && cameraDevice == null) {
            openCamera();
        }
    }

    /**
     * Logs each capture event under "TAG1". Only onCaptureCompleted changes state.
     */
    public class PreviewCaptureCallback extends CameraCaptureSession.CaptureCallback {

        @Override
        public void onCaptureProgressed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureResult partialResult) {
            super.onCaptureProgressed(session, request, partialResult);
            Log.e("TAG1", " onCaptureProgressed()");
        }

        @SuppressLint("SdCardPath")
        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
            super.onCaptureCompleted(session, request, result);
            // The millisecond timestamp gives each completed frame its own name: "pic", then the
            // formatted time, then "preview.jpg". getExternalFilesDir(null) places that name in
            // the app's own external files directory.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss:SSS");
            String dateNow = format.format(new Date(System.currentTimeMillis()));

            imageFile = new File(getExternalFilesDir(null), "pic" + dateNow + "preview.jpg");
        }

        @Override
        public void onCaptureFailed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureFailure failure) {
            super.onCaptureFailed(session, request, failure);
            Log.e("TAG1", " onCaptureFailed() :" + failure.getReason());

        }

        @Override
        public void onCaptureBufferLost(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull Surface target, long frameNumber) {
            super.onCaptureBufferLost(session, request, target, frameNumber);
            Log.e("TAG1", " onCaptureBufferLost()");
        }

        @Override
        public void onCaptureSequenceCompleted(@NonNull CameraCaptureSession session, int sequenceId, long frameNumber) {
            super.onCaptureSequenceCompleted(session, sequenceId, frameNumber);
            Log.e("TAG1", " onCaptureSequenceCompleted()");
        }

        @Override
        public void onCaptureSequenceAborted(@NonNull CameraCaptureSession session, int sequenceId) {
            super.onCaptureSequenceAborted(session, sequenceId);
            Log.e("TAG1", " onCaptureSequenceAborted()");
        }

        @Override
        public void onCaptureStarted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, long timestamp, long frameNumber) {
            super.onCaptureStarted(session, request, timestamp, frameNumber);
            Log.e("TAG1", " onCaptureStarted()");

        }
    }
}
