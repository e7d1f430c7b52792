package app.upload;

/**
 * Callback for upload progress values.
 */
public interface ProgressListener {
   void onProgress(int progress);
}
