package com.alnoro.utils;

import android.content.Context;

import com.twilio.video.CameraCapturer;

/**
 * Holds the call's camera capturer, opened on the given side, and switches it between the front
 * and the back camera.
 */
public class CameraHelper {
    private final CameraCapturer cameraCapturer;

    public CameraHelper(Context context, CameraCapturer.CameraSource cameraSource) {
        cameraCapturer = new CameraCapturer(context, cameraSource);
    }

    public CameraCapturer getCameraCapturer() {
        return cameraCapturer;
    }

    public CameraCapturer.CameraSource getCameraSource() {
        return cameraCapturer.getCameraSource();
    }

    public void switchCamera() {
        cameraCapturer.switchCamera();
    }
}
