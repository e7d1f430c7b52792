/*
 * Compound card view that inflates a fixed layout of title, subtitle, status, icon and progress
 * children, fills them from XML attributes in its constructor, and keeps each value in a public
 * field with a getter and a setter. Each setter stores the value first. It then pushes the value
 * to its child view only when it passes the same check the constructor uses, so a field can hold a
 * value the view does not show. Getters return the stored field, not what the view displays.
 */
package com.melrebex.ui.upload;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class UploadCard extends CardView
{
    public Context context;
    public String title;
    public String subtitle;
    public String status;
    public int progress;
    public int iconRes;
    public TextView titleText;
    public TextView subtitleText;
    public TextView statusText;
    public ImageView iconView;
    public ProgressBar progressBar;

    public UploadCard(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        // Attaches the layout's children to this card; the findViewById calls below only find them
        // after this.
        inflate(context, R.layout.upload_card_layout, this);
        this.context = context;
        this.titleText = findViewById(R.id.titleId);
        this.subtitleText = findViewById(R.id.subtitleId);
        this.statusText = findViewById(R.id.statusId);
        this.iconView = findViewById(R.id.iconId);
        this.progressBar = findViewById(R.id.progressId);
        // With zero default style attribute and zero default style resource, values come only from
        // the XML attributes and the theme; the finally block recycles the array even if a read
        // throws.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.UploadCardStyleable, 0, 0);
        try
        {
            this.title = attributes.getString(R.styleable.UploadCardStyleable_title);
            // A missing or empty string leaves the layout's own text in place.
            if(this.title != null && this.title.equals("") == false)
                this.titleText.setText(this.title);
            this.subtitle = attributes.getString(R.styleable.UploadCardStyleable_subtitle);
            if(this.subtitle != null && this.subtitle.equals("") == false)
                this.subtitleText.setText(this.subtitle);
            this.status = attributes.getString(R.styleable.UploadCardStyleable_status);
            if(this.status != null && this.status.equals("") == false)
                this.statusText.setText(this.status);
            // The -1 default marks an absent attribute: a value of 40 is applied to the bar, while
            // an absent one is stored as -1 and the bar keeps its layout value.
            this.progress = attributes.getInteger(R.styleable.UploadCardStyleable_progress, -1);
            if(this.progress >= 0)
                this.progressBar.setProgress(this.progress);
            // Read as a resource id. Any negative value, including the -1 default, hides the icon
            // instead of loading a drawable.
            this.iconRes = attributes.getResourceId(R.styleable.UploadCardStyleable_icon, -1);
            if(this.iconRes >= 0)
            {
                this.iconView.setVisibility(VISIBLE);
                this.iconView.setImageDrawable(context.getDrawable(this.iconRes));
            }
            else
                this.iconView.setVisibility(GONE);
        }
        finally
        {
            attributes.recycle();
        }
    }

    public int getProgress()
    {
        return this.progress;
    }

    public String getStatus()
    {
        return this.status;
    }

    public int getIconRes()
    {
        return this.iconRes;
    }

    public String getSubtitle()
    {
        return this.subtitle;
    }

    public String getTitle()
    {
        return this.title;
    }

    /**
     * A negative value is stored and returned by getProgress but not sent to the bar, so
     * setProgress(-5) after setProgress(30) leaves the bar at 30.
     */
    public void setProgress(int progress)
    {
        this.progress = progress;
        if(this.progress >= 0)
            this.progressBar.setProgress(this.progress);
        // Redraws and re-measures the card, since new content can change its size.
        invalidate();
        requestLayout();
    }

    public void setStatus(String status)
    {
        this.status = status;
        // Null or empty updates the field but leaves the previous status text on screen.
        if(this.status != null && this.status.equals("") == false)
            this.statusText.setText(this.status);
        invalidate();
        requestLayout();
    }

    public void setIconRes(int iconRes)
    {
        this.iconRes = iconRes;
        if(this.iconRes >= 0)
        {
            this.iconView.setVisibility(VISIBLE);
            // Loads through the context kept at construction, so the drawable resolves against the
            // same context the card was built with.
            this.iconView.setImageDrawable(this.context.getDrawable(this.iconRes));
        }
        else
            this.iconView.setVisibility(GONE);
        invalidate();
        requestLayout();
    }

    public void setSubtitle(String subtitle)
    {
        this.subtitle = subtitle;
        if(this.subtitle != null && this.subtitle.equals("") == false)
            this.subtitleText.setText(this.subtitle);
        invalidate();
        requestLayout();
    }

    public void setTitle(String title)
    {
        this.title = title;
        if(this.title != null && this.title.equals("") == false)
            this.titleText.setText(this.title);
        invalidate();
        requestLayout();
    }
}
