package app.video2;

/**
 * Callback for finished video task
 */
public interface OnFinishedListener
{
    /**
     * Receives the output path even when the merge returned false.
     */
    void onFinished(String outputPath);
}
