/*
 * Lets the user pick or capture a photo, shows it, and uploads a scaled JPEG copy, finishing with
 * the server's file name as the result. onCreate first requires read-storage permission and
 * recreates the screen once it is granted. It then opens a picker under request code 234.
 * onActivityResult decodes the image into selectedBitmap and enables the buttons. Save scales,
 * writes and uploads that bitmap, Clear reopens the picker, and uploadFile's callback sets the
 * result and finishes only when the server reports success.
 */
package com.example.hp.yaantrabuyback.activity.uploadDocumentActivity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import app.network.ApiClient;

import app.util.AppConstants;
import app.util.CrashReportHandler;
import app.util.DialogUtils;
import app.util.LoadingDialog;
import app.util.NetworkUtils;
import app.util.PhotoPickerHelper;

import com.example.hp.yaantrabuyback.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import org.json.JSONObject;

import yaantra.phoneCash.appDiagnose.R;

import app.callback.ResponseCallback;

public class CaptureImageFromGalleryOrCameraActivity extends AppCompatActivity {
    /**
     * Request code for the storage permission, which onRequestPermissionsResult matches before
     * recreating the screen.
     */
    int readPermissionRequestCode = 1;
    ImageView imageView;
    Button saveButton;
    Button clearButton;
    Uri imageUri;
    /**
     * onActivityResult fills this, and the Save listener replaces it with a scaled copy before
     * writing. It stays null until a pick succeeds, and Save stays disabled until then.
     */
    Bitmap selectedBitmap;
    /**
     * Created only after the permission check passes, so it exists whenever the buttons are bound
     * and an upload can start.
     */
    LoadingDialog progressDialog;

    /**
     * Get the URI of the temporary file.
     */
    private Uri getProfileImageUri() {
        // Returns null when external cache storage is unavailable. getImageUri then yields null
        // and onActivityResult leaves the screen unchanged.
        File cacheDir = getExternalCacheDir();
        Uri uri = null;

        if (cacheDir != null) {
            uri = Uri.fromFile(new File(cacheDir.getPath(), "profile.png"));
        }

        return uri;
    }

    private static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {

        // The input bitmap is recycled, so callers must use only the returned bitmap afterwards.
        // The filter flag smooths the rotated pixels.
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmap.recycle();
        return bmp;
    }

    private static Bitmap fixImageOrientation(Bitmap bitmap, Uri imageUri) throws IOException {
        ExifInterface ei = null;
        // EXIF data is read from the URI's path, so this works for file URIs such as the temporary
        // camera file. Only the three rotation values are corrected; any other orientation,
        // including mirrored ones, returns the bitmap unchanged.
        ei = new ExifInterface(imageUri.getPath());

        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateBitmap(bitmap, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateBitmap(bitmap, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateBitmap(bitmap, 270);
            default:
                return bitmap;
        }
    }

    public Uri getImageUri(Intent data) {

        // A missing result intent or a camera capture action means the image is in the temporary file.
        boolean isCamera = data == null || (data.getAction() != null
                && data.getAction().equals(MediaStore.ACTION_IMAGE_CAPTURE));
        return isCamera ? getProfileImageUri() : data.getData();
    }

    public Bitmap scaleBitmap(Bitmap bitmap, int wantedHeight) {
        // The given value becomes the width and the height follows the aspect ratio. A 4000x3000
        // image gives scale 1.333, width 500 and height (int)(500 / 1.333) = 375. A 3000x4000
        // image gives scale 0.75 and height 666.
        float scale = (float) bitmap.getWidth() / (float) bitmap.getHeight();
        int destinationHeight = wantedHeight;
        int destinationWidth = wantedHeight;
        if (scale > 0) {
            destinationHeight = (int) ((float) destinationWidth / scale);
        } else {
            destinationWidth = (int) ((float) destinationWidth * scale);
        }
        Bitmap output = Bitmap.createScaledBitmap(bitmap, destinationWidth, destinationHeight, true);
        return output;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored, so the image and buttons keep their previous
        // state.
        if (resultCode == RESULT_OK) {
            // 234 is the picker request code used by onCreate and the Clear button, and
            // PhotoPickerHelper decodes that result itself. Exceptions here are only logged.
            if (requestCode == 234) {
                try {
                    Bitmap bitmap = (PhotoPickerHelper.getBitmapFromResult(this, resultCode, data));
                    this.selectedBitmap = bitmap;
                    imageView.setImageBitmap(bitmap);
                    saveButton.setEnabled(true);
                    clearButton.setEnabled(true);
                } catch (Exception e) {
                    DialogUtils.logString("TAG ", "Exception " + e.toString());
                }
            } else {
                // Other request codes resolve the URI through getImageUri, which falls back to the
                // temporary camera file when there is no result intent.
                if (getImageUri(data) != null) {
                    imageUri = getImageUri(data);
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                        selectedBitmap = bitmap;
                        // fixImageOrientation may recycle the decoded bitmap, so selectedBitmap is
                        // reassigned to its return value before display and later saving.
                        bitmap = fixImageOrientation(bitmap, imageUri);
                        selectedBitmap = bitmap;
                        imageView.setImageBitmap(bitmap);
                        saveButton.setEnabled(true);
                        clearButton.setEnabled(true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.take_photo_getpic_activity);

        try {
            // checkSelfPermission exists only from API 23. On older devices NoSuchMethodError is
            // caught and setup continues. Returning here skips the rest of onCreate, so no picker
            // is opened and no buttons are bound until the granted permission recreates the screen.
            if (this.checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                shouldShowRequestPermissionRationale(android.Manifest.permission.READ_EXTERNAL_STORAGE);
                requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, readPermissionRequestCode);
                return;
            }
        } catch (NoSuchMethodError error) {
        } catch (Exception ex) {
        }


        try {
            // From here on, uncaught exceptions go to CrashReportHandler with MainActivity as its
            // class argument. The VM policy is built with no detections or penalties, so
            // installing it replaces any earlier VM policy with one that reports nothing.
            Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this, MainActivity.class));
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        } catch (Exception ex) {

        }
        progressDialog = new LoadingDialog(this);

        try {
            Intent chooserIntent = PhotoPickerHelper.getPickImageIntent(this);
            // Opens the picker at once. Its result arrives in onActivityResult with request code
            // 234.
            startActivityForResult(chooserIntent, 234);
        } catch (Exception e) {

        }

        this.saveButton = this.findViewById(R.id.saveButton);
        this.clearButton = this.findViewById(R.id.clearButton);
        this.imageView = this.findViewById(R.id.imageView);
        // Both buttons stay disabled until onActivityResult has a bitmap, so Save cannot run on a
        // null selectedBitmap.
        saveButton.setEnabled(false);
        clearButton.setEnabled(false);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Scales to width 500 before encoding. Repeated Save taps scale the
                    // already-scaled bitmap again.
                    selectedBitmap = scaleBitmap(selectedBitmap, 500);
                    // this is the filename
                    long now = new Date().getTime();
                    StringBuilder fileString = new StringBuilder();
                    // Builds 10 random characters from 36 symbols. Math.random is below 1, so the
                    // index stays between 0 and 35. With the millisecond timestamp in front, names
                    // in the cache directory are unlikely to collide.
                    for (int i = 0; i < 10; i++) {
                        final String ALLOWED_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
                        double randomValue = Math.random();
                        int randomIndex = (int) (randomValue * ALLOWED_CHARACTERS.length());
                        char randomChar = ALLOWED_CHARACTERS.charAt(randomIndex);
                        fileString.append(randomChar);
                    }
                    File file = new File(getCacheDir(), now + fileString.toString().trim() + ".jpg");
                    // if the file is not created it will create it
                    file.createNewFile();
                    // converting bitmap to bytearrayoutputstream
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // Quality 100 gives the largest JPEG. The whole encoded image is held in
                    // memory before it is written to the app's internal cache file.
                    selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    byte[] bitmapdata = bos.toByteArray();
                    // write the bytes in file
                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write(bitmapdata);
                    fos.flush();
                    fos.close();

                    DialogUtils.logString("TAG ", " file   " + file);
                    DialogUtils.logString("TAG ", " file path  " + file.getName());
                    DialogUtils.logString("TAG ", " get getAbsolute file path  " + file.getAbsolutePath());
                    DialogUtils.logString("TAG ", " get getParent file path  " + file.getParent());
                    uploadFile(CaptureImageFromGalleryOrCameraActivity.this, file, file.getName(), file.getAbsolutePath());
                } catch (Exception ex) {
                    // Any failure while scaling, writing or starting the upload is only logged,
                    // and the user sees no message.
                    DialogUtils.logString("TAG ", "Exception " + ex.toString());
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Clear reopens the picker. The current image stays shown and the buttons stay
                    // enabled until a new pick replaces it.
                    Intent chooserIntent = PhotoPickerHelper.getPickImageIntent(CaptureImageFromGalleryOrCameraActivity.this);
                    startActivityForResult(chooserIntent, 234);
                } catch (Exception e) {

                }
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once the storage permission is granted, onCreate runs again and opens the picker.
        if (requestCode == readPermissionRequestCode && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // recreate runs onCreate again, which now passes the permission check and opens the
            // picker. A denial leaves the screen with no picker and no button listeners.
            recreate();
        }
    }

    void uploadFile(final Activity activity, File file, String fileName, String fileLocation) {

        // Without a connection only the no-network message appears, and the loading dialog is
        // never shown.
        if (NetworkUtils.isConnected(activity)) {
            progressDialog.show();
            // The upload task gets the URL, the file name and the absolute path, and reports back
            // through this callback, which dismisses the dialog on both outcomes.
            ApiClient.getInstance(activity).new UploadFileTask(AppConstants.UPLOAD_FILE_URL, fileName, fileLocation, new ResponseCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    progressDialog.dismiss();
                    try {
                        JSONObject reply = new JSONObject(response);
                        String status = reply.getString("Status");
                        // Status "1" means success: the result carries the stored file name from
                        // the reply and the proofType extra the caller passed in. Any other status
                        // shows the reply's msg and keeps the screen open for another try.
                        if (status.equals("1")) {
                            Intent callerIntent = getIntent();
                            Intent intent = new Intent();
                            intent.putExtra("result", "1");
                            intent.putExtra("SIGNATURE_PATH", reply.getString("FileName"));
                            intent.putExtra("PROOF_TYPE", callerIntent.getStringExtra("proofType"));
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            DialogUtils.showMessageDialog(activity, reply.getString("msg"));
                        }
                    } catch (Exception ex) {
                        // Malformed JSON or a missing field ends up here and shows the generic
                        // server message instead of finishing.
                        DialogUtils.logString("TAG ", " json exception " + ex.toString());
                        DialogUtils.showMessageDialog(activity, "Something went wrong, server may not response try again after some time");
                    }


                }

                @Override
                public void onError(String error) {
                    progressDialog.dismiss();
                    DialogUtils.showMessageDialog(activity, "Something went wrong, server may not response try again after some time");
                }
            }).execute();
        } else {
            NetworkUtils.showNoNetworkMessage(activity);
        }
    }
}
