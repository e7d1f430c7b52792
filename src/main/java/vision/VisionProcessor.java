package vision;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrebex.ui.platesrecognition.common.GraphicOverlay;

import java.nio.ByteBuffer;

import frame.FrameFactory;
import frame.FrameInfo;
import frame.FrameProcessor;
import image.FrameMetadata;
import image.ImageFrame;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/** A processor to run vision detector. */
public abstract class VisionProcessor<T> implements FrameProcessor {

  /**
   * Only the newest waiting frame is kept. A later buffer overwrites it, so intermediate frames
   * are dropped.
   */
  @GuardedBy("this")
  public ByteBuffer pendingData;

  @GuardedBy("this")
  public FrameInfo pendingInfo;

  /**
   * These are non-null while a frame is being detected. New buffers only wait during that time.
   */
  @GuardedBy("this")
  public ByteBuffer processingData;

  @GuardedBy("this")
  public FrameInfo processingInfo;

  @Override
  public void processBitmap(final Bitmap bitmap, final GraphicOverlay graphicOverlay) {
    // Bitmaps bypass the pending and processing queue. Each call starts detection directly, with
    // no frame info.
    ImageFrame inputFrame = ImageFrame.fromBitmap(bitmap);
    runDetection(null, inputFrame, null, graphicOverlay);
  }

  @Override
  public synchronized void processByteBuffer(
          ByteBuffer data, final FrameInfo frameInfo, final GraphicOverlay graphicOverlay) {
    pendingData = data;
    pendingInfo = frameInfo;
    // Detection starts immediately only when idle. Otherwise the frame waits for the running
    // detection to finish.
    if (processingData == null && processingInfo == null) {
      processLatest(graphicOverlay);
    }
  }

  @Override
  public void stop() {
  }

  /** Detects the objects on the input image. */
  public abstract Task<T> detect(ImageFrame frame);

  /** Handles the results of successful detection. */
  public abstract void onSuccess(@Nullable Bitmap image, @NonNull T results, @NonNull FrameInfo frameInfo,
      @NonNull GraphicOverlay graphicOverlay);

  /** Handles detection failure. */
  public abstract void onFailure(@NonNull Exception e);

  public final void runDetection(final Bitmap bitmap, ImageFrame inputFrame, final FrameInfo frameInfo, final GraphicOverlay graphicOverlay) {
    detect(inputFrame)
        .addOnSuccessListener(
            new OnSuccessListener<T>() {
              @Override
              public void onSuccess(T results) {
                VisionProcessor.this.onSuccess(bitmap, results, frameInfo, graphicOverlay);
                // After success, the next waiting frame is pulled in. This chains detections one
                // at a time.
                processLatest(graphicOverlay);
              }
            })
        .addOnFailureListener(
            new OnFailureListener() {
              @Override
              public void onFailure(@NonNull Exception e) {
                VisionProcessor.this.onFailure(e);
                processLatest(graphicOverlay);
              }
            });
  }

  /**
   * Moves the waiting frame into processing. When nothing waits, processing becomes null, which
   * marks the processor idle.
   */
  public final synchronized void processLatest(GraphicOverlay graphicOverlay) {
    processingData = pendingData;
    processingInfo = pendingInfo;
    pendingData = null;
    pendingInfo = null;
    if (processingData != null && processingInfo != null) {
      processFrame(processingData, processingInfo, graphicOverlay);
    }
  }

  public final void processFrame(
          ByteBuffer data, final FrameInfo frameInfo, final GraphicOverlay graphicOverlay) {
    // Buffers are read as NV21, sized and rotated by frameInfo.
    FrameMetadata metadata = new FrameMetadata.Builder()
            .setFormat(ImageFormat.NV21)
            .setWidth(frameInfo.getWidth())
            .setHeight(frameInfo.getHeight())
            .setRotation(frameInfo.getRotation())
            .build();
    Bitmap bitmap = FrameFactory.createBitmap(data, frameInfo);
    ImageFrame inputFrame = ImageFrame.fromByteBuffer(data, metadata);
    runDetection(bitmap, inputFrame, frameInfo, graphicOverlay);
  }
}
