/*
 * Builds one chooser over the gallery and camera apps, then decodes whatever the chosen app
 * returned into a bitmap no larger than about MAX_SIDE on its longest side. getPickImageIntent and
 * getBitmapFromResult both go through getTempFile, so the camera writes to the same file the
 * result handler later reads. Call getBitmapFromResult from onActivityResult with the code the
 * chooser was started under.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds one chooser that offers the gallery apps and the camera apps, and turns the chooser's
 * result back into a bitmap: the picked image's uri, or the file the camera wrote.
 */
public class PhotoPickerHelper {
    /**
     * Fixed name, so each capture overwrites the last one and the result handler can find it again
     * without any stored state.
     */
    static final String TEMP_IMAGE_NAME = "picked_image.jpg";
    /** Longest side, in pixels, that a decoded picture keeps at most (roughly). */
    static final int MAX_SIDE = 1600;

    /** The file the camera writes to, or null when there is no external cache directory. */
    static File getTempFile(Context context) {
        // Null when external storage is unavailable; callers then leave out the camera or report
        // no picture.
        File dir = context.getExternalCacheDir();
        return dir == null ? null : new File(dir, TEMP_IMAGE_NAME);
    }

    public static Intent getPickImageIntent(Context context) {
        List<Intent> intents = new ArrayList<>();

        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Gallery intents are added first and camera intents after them.
        addIntentsToList(context, intents, pickIntent);

        File tempFile = getTempFile(context);
        if (tempFile != null) {
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            addIntentsToList(context, intents, captureIntent);
        }

        // The last targeted intent becomes the chooser's own target and the rest become extra
        // entries, so every app appears once. With no handlers at all, the untargeted pick intent
        // is used instead.
        Intent first = intents.isEmpty() ? pickIntent : intents.remove(intents.size() - 1);
        Intent chooserIntent = Intent.createChooser(first, "Select or take a picture");
        // The list has already lost the intent taken as the chooser's target, so that app is not
        // listed twice.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[intents.size()]));
        return chooserIntent;
    }

    /** Adds one copy of the intent for every app that handles it. */
    static void addIntentsToList(Context context, List<Intent> list, Intent intent) {
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resolveInfos) {
            // Copies the intent, extras included, so each entry opens exactly one package.
            Intent targetedIntent = new Intent(intent);
            targetedIntent.setPackage(resolveInfo.activityInfo.packageName);
            list.add(targetedIntent);
        }
    }

    /** Null unless resultCode is RESULT_OK and the picture can be read. */
    public static Bitmap getBitmapFromResult(Context context, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK)
            return null;
        // The camera returns no data uri: its picture is in the temporary file.
        boolean isCamera = data == null || data.getData() == null
                || MediaStore.ACTION_IMAGE_CAPTURE.equals(data.getAction());
        Uri uri;
        if (isCamera) {
            File tempFile = getTempFile(context);
            if (tempFile == null || !tempFile.exists())
                return null;
            uri = Uri.fromFile(tempFile);
        } else {
            uri = data.getData();
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // Doubles the sample size until the longest side fits, using integer division. For
            // 4000x3000: 4000 > 1600 gives 2, 2000 > 1600 gives 4, 1000 stops, so the bitmap
            // decodes at about 1000x750. If the bounds could not be read the sizes are not
            // positive, and the size stays 1.
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            DialogUtils.logString("TAG ", "Exception " + e.toString());
            return null;
        }
    }
}
