/*
 * Two kinds of media a track can carry: video or audio.
 */
package app.media;

public enum MediaType {
    VIDEO,
    AUDIO
}
