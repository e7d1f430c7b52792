package com.melrebex.ui.platesrecognition;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.melrebex.diagnostics.AppLog;
import com.melrebex.ui.platesrecognition.common.GraphicOverlay;

import frame.FrameInfo;
import image.ImageFrame;
import text.TextRecognizer;
import vision.RecognitionListener;
import vision.VisionProcessor;

/**
 * Reads the text on each camera frame and reports it to the listener: the text through onMessage,
 * or onEmpty when the frame holds none.
 */
public class TextRecognitionProcessor extends VisionProcessor<String> {

    public final TextRecognizer recognizer = new TextRecognizer();
    public final RecognitionListener listener;

    public TextRecognitionProcessor(RecognitionListener listener) {
        this.listener = listener;
    }

    @Override
    public Task<String> detect(ImageFrame frame) {
        return recognizer.process(frame);
    }

    @Override
    public void onSuccess(@Nullable Bitmap image, @NonNull String results, @NonNull FrameInfo frameInfo,
                          @NonNull GraphicOverlay graphicOverlay) {
        if (results.isEmpty())
            listener.onEmpty();
        else
            listener.onMessage(results);
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        AppLog.logException(e, false);
    }

    @Override
    public void stop() {
        recognizer.close();
    }
}
