/*
 * Starts a picker under PICK_IMAGE_REQUEST and, when the result comes back through
 * handleActivityResult, decodes the image, cuts out the largest centred square and puts it in the
 * ImageView. The two methods are linked only by the request code.
 */
package com.example.hp.yaantrabuyback.CropImage;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Lets the user take a photo or pick one from the gallery, crops it to a centred square and shows
 * it in an ImageView. Its request code must differ from the ones the calling screen uses.
 */
public class ImageCropHelper {
    /**
     * The caller's onActivityResult must pass its request code through, so this value must not
     * collide with the screen's own codes.
     */
    public static final int PICK_IMAGE_REQUEST = 201;

    /** Opens a chooser between the gallery and, when the camera may be used, the camera. */
    public static void startImageCapture(Activity activity) {
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.setType("image/*");
        Intent chooser = Intent.createChooser(pickIntent, "Select Image");
        // The camera entry is offered only when the CAMERA permission is already granted;
        // permission is never requested here.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // No output file is given, so a camera app returns only a small bitmap in the "data"
            // extra, which is the case the else branch handles.
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        }
        activity.startActivityForResult(chooser, PICK_IMAGE_REQUEST);
    }

    /**
     * Shows the picked image (a content Uri from the gallery, or the camera's "data" bitmap) cropped
     * to a square in the target view. Other request codes and cancelled picks are ignored.
     */
    public static void handleActivityResult(Activity activity, ImageView target, int requestCode, int resultCode, Intent data) {
        // Cancelled picks, other request codes and a null intent all leave the view unchanged.
        if (requestCode != PICK_IMAGE_REQUEST || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        Uri uri = data.getData();
        if (uri != null) {
            try {
                // The gallery image is decoded at full size, with no sampling.
                InputStream stream = activity.getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(stream);
                if (stream != null) {
                    stream.close();
                }
            } catch (Exception e) {
                // A failed read leaves bitmap null, so the view is simply not updated.
                e.printStackTrace();
            }
        } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            bitmap = (Bitmap) data.getExtras().get("data");
        }
        if (bitmap != null) {
            target.setImageBitmap(cropToSquare(bitmap));
        }
    }

    /**
     * Crops to a square the length of the shorter side, centred. For 400x300: size 300, x = 50 and
     * y = 0, so 50 pixels are cut from each side.
     */
    static Bitmap cropToSquare(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int x = (bitmap.getWidth() - size) / 2;
        int y = (bitmap.getHeight() - size) / 2;
        return Bitmap.createBitmap(bitmap, x, y, size, size);
    }
}
