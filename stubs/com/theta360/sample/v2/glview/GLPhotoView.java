// Stand-in for the RICOH THETA SDK sample's GLPhotoView (served by no registry): instead of an
// OpenGL sphere it shows the equirectangular image flat; the rotation inertia and the hotspot
// marker icon are kept only.
package com.theta360.sample.v2.glview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.imaging.FrameResult;
import app.imaging.InertiaLevel;

public class GLPhotoView extends ImageView {

    private FrameResult texture;
    private InertiaLevel inertia;
    private Bitmap hotspotIcon;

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
}
