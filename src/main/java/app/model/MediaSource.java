/*
 * Abstract contract for a media provider. It exposes metadata, a list of MediaItems, bitmaps and
 * thumbnails by path, playback statistics and a raw input stream, and reports progress and state
 * through ProgressListener and StateListener callbacks registered by key.
 */
package app.model;

import android.graphics.Bitmap;

import app.imaging.ImageSize;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;

public abstract class MediaSource 
{
	public abstract Metadata getMetadata();
	public abstract ImageSize getStore();
	public abstract void setStore(ImageSize store);
	public abstract Bitmap getBitmap(String path);
	public abstract ArrayList<MediaItem> getItems();
	public abstract Measurements fetchThumbnail(String path, ProgressListener listener);
	public abstract FrameDecoder.Callback createCallback(StateListener listener);
	public abstract void addListener(String key, StateListener listener);
	public abstract PlaybackState getStats();
	public abstract InputStream openStream() throws IOException, JSONException;
}
