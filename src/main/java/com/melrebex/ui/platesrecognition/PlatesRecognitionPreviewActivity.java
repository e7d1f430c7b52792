package com.melrebex.ui.platesrecognition;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.melrebex.diagnostics.AppLog;
import com.melrebex.ui.platesrecognition.common.GraphicOverlay;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import app.camera.CameraHardware;
import frame.FrameInfo;
import vision.RecognitionListener;

/**
 * Camera preview that reads a number plate: each preview frame goes to the text processor, and
 * the first text found goes back to the caller (textRecognitionResult, with the field it was asked
 * for under textRecognitionField). Back returns RESULT_CANCELED.
 */
public class PlatesRecognitionPreviewActivity extends Activity
        implements RecognitionListener, SurfaceHolder.Callback, Camera.PreviewCallback {

    public SurfaceHolder surfaceHolder;
    public GraphicOverlay graphicOverlay;
    public TextView statusView;
    public TextRecognitionProcessor frameProcessor;
    /**
     * Set in surfaceCreated, or in onResume while the surface lives; set to null by closeCamera.
     */
    public CameraHardware cameraManager;
    public FrameInfo frameInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plates_recognition_preview);
        graphicOverlay = findViewById(R.id.plates_recognition_overlay);
        statusView = findViewById(R.id.plates_recognition_status);
        frameProcessor = new TextRecognitionProcessor(this);
        surfaceHolder = ((SurfaceView) findViewById(R.id.plates_recognition_preview)).getHolder();
        surfaceHolder.addCallback(this);
    }

    /**
     * Opens the back camera and starts its preview; its frames are NV21, upright after the
     * camera's own orientation in quarter turns.
     */
    public void openCamera() {
        try {
            cameraManager = new CameraHardware(0);
            Camera camera = cameraManager.getCamera();
            if (camera == null) {
                AppLog.error("PlatesRecognitionPreviewActivity :: openCamera :: Cannot open camera.");
                return;
            }
            Camera.Size size = camera.getParameters().getPreviewSize();
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(0, info);
            frameInfo = new FrameInfo(size.width, size.height, info.orientation / 90);
            camera.setPreviewDisplay(surfaceHolder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            AppLog.logException(e, false);
        }
    }

    public void closeCamera() {
        if (cameraManager != null) {
            cameraManager.detach(this);
            cameraManager.release();
            cameraManager = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        frameProcessor.processByteBuffer(ByteBuffer.wrap(data), frameInfo, graphicOverlay);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The camera opens only once the surface exists, because the preview needs a live holder.
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cameraManager == null && surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
            openCamera();
        }
    }

    @Override
    public void onPause() {
        closeCamera();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        frameProcessor.stop();
        super.onDestroy();
    }

    @Override
    public void onEmpty() {
        statusView.setText(R.string.plates_recognition_no_text);
    }

    @Override
    public void onResults(ArrayList<Bitmap> bitmapList) {
        // the text processor reports text (onMessage), no images
    }

    @Override
    public void onMessage(String message) {
        statusView.setText(message);
        Intent result = new Intent();
        result.putExtra("textRecognitionResult", message);
        result.putExtra("textRecognitionField", getIntent().getStringExtra("textRecognitionField"));
        setResult(RESULT_OK, result);
        finish();
    }
}
