/*
 * Receives the array of paths that the merge task returns, delivered from its onPostExecute on the
 * main thread.
 */
package com.melrebex.ui.video.recorder;

public interface MergeCallback {
    void onMergeFinished(String[] path);
}
