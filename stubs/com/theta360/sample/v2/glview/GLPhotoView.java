// Stand-in for the RICOH THETA SDK sample's GLPhotoView (served by no registry): instead of an
// OpenGL sphere it shows the equirectangular image flat; the rotation inertia and the hotspot
// marker icon are kept only.
package com.theta360.sample.v2.glview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import app.imaging.FrameResult;
import app.imaging.InertiaLevel;
import viewer.PhotoHotspot;

public class GLPhotoView extends ImageView {

    private FrameResult texture;
    private InertiaLevel inertia;
    private Bitmap hotspotIcon;
    private final List<PhotoHotspot> hotspots = new ArrayList<PhotoHotspot>();
    private PhotoHotspot.HotspotTapListener tapListener;
    private PhotoHotspot.HotspotAddListener addListener;
    private boolean touchHeld = false;

    public GLPhotoView(Context context) {
        super(context);
    }

    public GLPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void setTexture(FrameResult photo) {
        texture = photo;
        setImageBitmap(photo == null ? null : photo.getBitmap());
    }

    public FrameResult getTexture() {
        return texture;
    }

    public void setmRotateInertia(InertiaLevel inertia) {
        this.inertia = inertia;
    }

    public void setHotspotIcon(Bitmap icon) {
        hotspotIcon = icon;
    }

    public Bitmap getHotspotIcon() {
        return hotspotIcon;
    }

    public void setOnHotspotTapListener(PhotoHotspot.HotspotTapListener listener) {
        tapListener = listener;
    }

    public void setOnHotspotAddListener(PhotoHotspot.HotspotAddListener listener) {
        addListener = listener;
    }

    public void setHotspots(List<PhotoHotspot> list) {
        for (PhotoHotspot hotspot : list) {
            show(hotspot);
        }
    }

    public List<PhotoHotspot> getHotspots() {
        return hotspots;
    }

    /**
     * Stops taps while an editor is open over the view.
     */
    public void holdTouch() {
        touchHeld = true;
    }

    /**
     * Takes taps again and redraws.
     */
    public void refresh() {
        touchHeld = false;
        invalidate();
    }

    /**
     * A tap on the image at pitch and yaw: a new marker there, given to the add listener.
     */
    public PhotoHotspot addHotspotAt(float pitch, float yaw) {
        if (touchHeld) return null;
        PhotoHotspot hotspot = new PhotoHotspot(pitch, yaw);
        show(hotspot);
        if (addListener != null) addListener.onHotspotAdded(hotspot);
        return hotspot;
    }

    /**
     * A tap on a marker, given to the tap listener.
     */
    public void tapHotspot(PhotoHotspot hotspot) {
        if (!touchHeld && tapListener != null) tapListener.onHotspotTapped(hotspot);
    }

    private void show(PhotoHotspot hotspot) {
        hotspots.add(hotspot);
        hotspot.removeListener = new PhotoHotspot.RemoveListener() {
            @Override
            public void onRemoved(PhotoHotspot removed) {
                hotspots.remove(removed);
                invalidate();
            }
        };
    }
}
