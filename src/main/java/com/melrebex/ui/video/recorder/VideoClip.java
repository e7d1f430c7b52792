/*
 * Pairs a video file path with its duration in seconds.
 */
package com.melrebex.ui.video.recorder;

public class VideoClip {
    public String path;
    public float duration;

    public VideoClip(String path, float duration) {
        this.path = path;
        this.duration = duration;
    }
}
