// Stand-in for the video transcoder's listener, with the callbacks the code implements. Called on
// the main thread.
package transcoder;

public interface TranscodeListener {
    void onStart();

    void onProgress(double progress);

    void onComplete(int code);

    void onError(Throwable e);
}
