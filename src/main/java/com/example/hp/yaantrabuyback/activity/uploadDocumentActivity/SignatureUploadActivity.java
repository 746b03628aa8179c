/*
 * Lets the customer draw a signature on a view created in code, then turns the strokes into a JPEG
 * with a white background in the app cache and uploads it. The pad's path and its empty flag are
 * the only state shared between drawing and saving: clear resets both, and save refuses while the
 * flag is still set. The upload starts only when a connection exists, and the loading dialog stays
 * up until either callback fires. The activity finishes only when Status is "1"; every other
 * outcome keeps the screen open with a message so the customer can try again.
 */
package com.example.hp.yaantrabuyback.activity.uploadDocumentActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.callback.ResponseCallback;
import app.network.ApiClient;
import app.util.AppConstants;
import app.util.DialogUtils;
import app.util.LoadingDialog;
import app.util.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import org.json.JSONObject;

import yaantra.phoneCash.appDiagnose.R;

/**
 * The customer signs with a finger; save writes the signature as a JPEG to the cache and uploads
 * it. On Status "1" it returns RESULT_OK with "result" = "1" and "SIGNATURE_PATH" = the server's
 * FileName.
 */
public class SignatureUploadActivity extends AppCompatActivity {
    SignaturePadView signaturePad;
    LoadingDialog progressDialog;

    /** A white pad that keeps the strokes drawn on it. */
    static class SignaturePadView extends View {
        /**
         * Every stroke of the session is added to this one path, and only clear() empties it.
         */
        final Path path = new Path();
        final Paint paint = new Paint();
        /**
         * Becomes false on the first move or lift, so a tap alone also counts as signed; save
         * checks it before writing any file.
         */
        boolean empty = true;

        SignaturePadView(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(6f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Returning true for ACTION_DOWN is what makes the view receive the move and up events
            // that follow. Any other action returns false and skips the redraw.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Starts a new stroke at the touch point, with no line joining it to the
                    // previous stroke.
                    path.moveTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    path.lineTo(event.getX(), event.getY());
                    empty = false;
                    break;
                default:
                    return false;
            }
            // invalidate schedules onDraw, which redraws the whole path.
            invalidate();
            return true;
        }

        void clear() {
            path.reset();
            empty = true;
            invalidate();
        }

        Bitmap getBitmap() {
            // Renders at the view's current size, so it must run after layout. The new bitmap
            // starts transparent and the view's background colour is not part of it, hence the
            // white fill, since JPEG keeps no alpha.
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(path, paint);
            return bitmap;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signature_upload_layout);
        progressDialog = new LoadingDialog(this);
        // The pad fills the frame with the signature_pad id; it is created here rather than in the
        // layout.
        signaturePad = new SignaturePadView(this);
        ((FrameLayout) findViewById(R.id.signature_pad)).addView(signaturePad,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        findViewById(R.id.btn_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signaturePad.clear();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (signaturePad.empty) {
                    DialogUtils.showToastSafely(SignatureUploadActivity.this, "Please sign first");
                    return;
                }
                try {
                    // The name is the current time in milliseconds, then 10 random characters,
                    // then ".jpg", so repeated saves do not overwrite one another.
                    File file = new File(getCacheDir(), new Date().getTime() + DialogUtils.generateRandomString(10) + ".jpg");
                    FileOutputStream fos = new FileOutputStream(file);
                    signaturePad.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    uploadFile(SignatureUploadActivity.this, file.getName(), file.getAbsolutePath());
                } catch (Exception e) {
                    DialogUtils.logString("TAG ", "Exception " + e.toString());
                }
            }
        });
    }

    /**
     * Sends the file stored at fileLocation under fileName. With no connection it only shows the
     * no-network message.
     */
    void uploadFile(final Activity activity, String fileName, String fileLocation) {
        if (NetworkUtils.isConnected(activity)) {
            progressDialog.show();
            ApiClient.getInstance(activity).new UploadFileTask(AppConstants.UPLOAD_FILE_URL, fileName, fileLocation, new ResponseCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    // Both callbacks dismiss the dialog first, so it never stays up, whatever the
                    // response.
                    progressDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A missing Status, FileName or msg key, or a body that is not JSON, lands
                        // in the catch below and shows the generic message.
                        if (jsonObject.getString("Status").equals("1")) {
                            Intent intent = new Intent();
                            intent.putExtra("result", "1");
                            intent.putExtra("SIGNATURE_PATH", jsonObject.getString("FileName"));
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            DialogUtils.showMessageDialog(activity, jsonObject.getString("msg"));
                        }
                    } catch (Exception e) {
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
