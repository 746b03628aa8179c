/*
 * Lights the flash for three seconds and reports whether turning it on worked. onCreate calls
 * turnOnFlash, which records "flashLightPass" or "flashLightFail" in flashResult, and a delayed
 * task turns the flash off and finishes with RESULT_OK and that value. API 23 and above use
 * camera2 torch mode on the first camera id. Older versions hold the legacy camera open in camera
 * and cameraParams until turnOffFlash releases it. Back turns the flash off and finishes with
 * RESULT_CANCELED.
 */
package com.example.hp.yaantrabuyback.activity.testActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import yaantra.phoneCash.appDiagnose.R;

public class CheckingFlashLight extends AppCompatActivity {

    String flashResult = "";
    Camera camera;
    private Camera.Parameters cameraParams;

    /**
     * Follows the same API branch as turnOnFlash. On API 23 and above it only clears torch mode.
     * Below that it stops the preview and releases the held camera, and a second call does nothing
     * once camera is null.
     */
    public void turnOffFlash() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                if (cameraManager != null) {
                    // An empty id list throws ArrayIndexOutOfBoundsException, which this
                    // CameraAccessException catch does not take. The try blocks in both callers
                    // absorb it.
                    String cameraId = cameraManager.getCameraIdList()[0];
                    cameraManager.setTorchMode(cameraId, false);
                }
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        } else {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }
    }

    public void turnOnFlash() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
            try {
                String cameraId = cameraManager.getCameraIdList()[0];
                cameraManager.setTorchMode(cameraId, true);
                flashResult = "flashLightPass";
            } catch (CameraAccessException | RuntimeException e) {
                e.printStackTrace();
                // flashResult stays empty unless one branch sets it. A CameraAccessException, no
                // camera or a camera without a flash reports "flashLightFail".
                flashResult = "flashLightFail";
            }
        } else {
            // Below API 23 this opens the legacy camera whose id equals CAMERA_FACING_BACK. Torch
            // mode needs a running preview to stay lit. A busy camera or one without torch mode
            // throws and reports "flashLightFail".
            try {
                camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                cameraParams = camera.getParameters();
                cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(cameraParams);
                camera.startPreview();
                flashResult = "flashLightPass";
            } catch (RuntimeException e) {
                e.printStackTrace();
                flashResult = "flashLightFail";
            }
        }
    }

    @Override
    public void onBackPressed() {
        try {
            turnOffFlash();
        } catch (Exception ex) {

        }
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flash_light_layout);

        turnOnFlash();
        // The torch stays lit for these 3000 ms. The reported value reflects only whether
        // turnOnFlash succeeded.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    turnOffFlash();
                } catch (Exception ex) {

                }
                Intent resultIntent = new Intent();
                resultIntent.putExtra("result", flashResult);
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
            }
        }, 3000);

    }
}
