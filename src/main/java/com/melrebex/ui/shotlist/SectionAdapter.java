/*
 * Builds one list row per GuidelineProgress section. Each row has a title, a progress text, a
 * completion icon, up to two nested grids of items and a header that collapses or expands the
 * row's content with an animation. Each call inflates a fresh row and ignores convertView. For
 * that reason, per-row state is written back onto the section objects: hasVideo marks the section
 * as satisfied, and hasPhotos records whether the row is expanded. The context is cast to Activity
 * and to MediaLibraryActivity, so the adapter only works when hosted by such an activity.
 */
package com.melrebex.ui.shotlist;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.guideline.Callback;
import app.guideline.GuidelineProgress;

import java.util.ArrayList;
import java.util.Locale;

public class SectionAdapter extends ArrayAdapter<GuidelineProgress> {

    public static final boolean ENABLE_DEBUG = false;

    public Context context;

    public ArrayList<GuidelineProgress> sections;

    public int layoutResId;

    /**
     * The minimum photo count for the additional_images section. Zero makes that section show the
     * not-required text instead of a count.
     */
    public int requiredCount;

    /**
     * The denominator shown in the additional_images status text.
     */
    public int totalCount;

    /**
     * Called when a collapsed row is expanded. onClick calls it without a null check, so it must
     * be assigned before the user taps a header.
     */
    public Callback callback = null;

    public SectionAdapter(Context context, int layoutResourceId, ArrayList<GuidelineProgress> sections, int required, int total) {
        super(context, layoutResourceId, sections);
        this.layoutResId = layoutResourceId;
        this.context = context;
        this.sections = sections;
        this.requiredCount = required;
        this.totalCount = total;
    }

    public static Context contextOf(SectionAdapter adapter) {
        return adapter.context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        // A new row is inflated on every call, so nothing left over from an earlier bind carries
        // into this view.
        final View rowView = inflater.inflate(layoutResId, parent, false);

        final GuidelineProgress section = sections.get(position);

        final TextView name = rowView.findViewById(ConfigurationRecord.IdRes.sectionTitle);
        name.setText(section.name);

        final ImageView image = rowView.findViewById(ConfigurationRecord.IdRes.sectionStatusIcon);

        final TextView status = rowView.findViewById(ConfigurationRecord.IdRes.sectionStatus);

        // A section that is not additional_images and not complete shows required over completed.
        // For example, 4 required and 3 completed gives "4/3" with hasVideo false, while 4 and 4
        // gives "4/4" with hasVideo true.
        if ((!section.type.equals("additional_images") && !section.complete)) {
            String format = "%d/%d";
            boolean streamlined = section.countRequiredPhotos() == (section.countCompletedGroups());
            status.setText(String.format(Locale.ENGLISH, format, section.countRequiredPhotos(), section.countCompletedGroups()));
            section.hasVideo = streamlined;
        } else {
            // With 2 photos, a total of 10 and 3 required, this shows "2/10 (3 required)" and sets
            // hasVideo to false because 2 < 3.
            if (requiredCount > 0 && section.type.equals("additional_images")) {
                String format = "%d/%d (%d required)";
                boolean streamlined = (section.countRequiredPhotos() >= requiredCount);
                status.setText(String.format(Locale.ENGLISH, format, section.countRequiredPhotos(), totalCount, requiredCount));
                section.hasVideo = streamlined;
            } else {
                // This branch is reached by complete ordinary sections and by additional_images
                // when requiredCount is 0. Either way the section counts as satisfied and its icon
                // is hidden.
                String statusMsg = context.getString(ConfigurationRecord.StringRes.notRequired);
                status.setText(statusMsg);
                image.setVisibility(View.GONE);
                section.hasVideo = true;
            }
        }

        // An additional_images section gets the complete icon only when requiredCount is nonzero.
        // With zero, its icon was already hidden above.
        if (section.hasVideo && (!section.type.equals("additional_images") || section.type.equals("exterior360") || requiredCount != 0)) {
            Drawable icon = context.getDrawable(ConfigurationRecord.DrawableRes.sectionComplete);
            image.setImageDrawable(icon);
        }

        final ExpandableHeightGridView itemGrid = rowView.findViewById(ConfigurationRecord.IdRes.photoGrid);

        // The label's layout text must be non-empty, because substring(0, 1) throws on an empty
        // string.
        if (section.items.size() > 0) {
            TextView label = rowView.findViewById(ConfigurationRecord.IdRes.photoGridLabel);

            String s = label.getText().toString();

            // Capitalises the first letter of the label, whose text the layout gives.
            label.setText(s.substring(0, 1).toUpperCase() + s.substring(1));

            // Each bind creates new item adapters, which matches the fresh row inflation above.
            ShotlistAdapter2 adapter = new ShotlistAdapter2(context, ConfigurationRecord.LayoutRes.shotlistGridItem, section.items);
            itemGrid.setExpanded(true);
            itemGrid.setAdapter(adapter);
        } else {
            View sectionLabel = rowView.findViewById(ConfigurationRecord.IdRes.photoSection);
            sectionLabel.setVisibility(View.GONE);
        }

        // ShotlistSections puts video shots into additionalItems and photo shots into items, so
        // this grid holds the section's videos.
        if (section.additionalItems.size() > 0) {
            ExpandableHeightGridView additionalGrid = rowView.findViewById(ConfigurationRecord.IdRes.additionalGrid);

            ShotlistAdapter2 adapter = new ShotlistAdapter2(context, ConfigurationRecord.LayoutRes.shotlistGridItem, section.additionalItems);
            additionalGrid.setExpanded(true);
            additionalGrid.setAdapter(adapter);
        } else {
            View extraSection = rowView.findViewById(ConfigurationRecord.IdRes.additionalSection);
            extraSection.setVisibility(View.GONE);
        }

        View content = rowView.findViewById(ConfigurationRecord.IdRes.sectionContent);

        ImageView chevron = rowView.findViewById(ConfigurationRecord.IdRes.sectionChevron);
        View collapse = rowView.findViewById(ConfigurationRecord.IdRes.sectionHeader);
        collapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hasPhotos serves as the expanded flag. Collapsing clears it at once but hides
                // the content only when the collapse animation ends, so the animation stays
                // visible.
                if (section.hasPhotos) {
                    section.hasPhotos = false;
                    Animation animation = AnimationUtils.loadAnimation(contextOf(SectionAdapter.this), ConfigurationRecord.AnimRes.collapse);
                    if (animation != null) {
                        animation.reset();

                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                content.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        if (content != null) {
                            content.clearAnimation();
                            content.startAnimation(animation);
                        }

                        chevron.setImageDrawable(context.getDrawable(ConfigurationRecord.DrawableRes.chevronCollapsed));
                    }
                } else {
                    // Expanding calls the callback first. It then makes the content visible before
                    // starting the expand animation, because an animation on a GONE view would not
                    // be seen.
                    callback.onComplete();
                    content.setVisibility(View.VISIBLE);

                    Animation animation = AnimationUtils.loadAnimation(context, ConfigurationRecord.AnimRes.expand);
                    if (animation != null) {
                        animation.reset();

                        if (content != null) {
                            content.clearAnimation();
                            content.startAnimation(animation);
                        }
                    }

                    chevron.setImageDrawable(context.getDrawable(ConfigurationRecord.DrawableRes.chevronExpanded));
                    section.hasPhotos = true;
                }
            }
        });

        // Because the row is freshly inflated, the expanded state is restored from the section.
        // When collapsed, the content keeps the visibility the layout gives it.
        Drawable chevronImage = section.hasPhotos ? context.getDrawable(ConfigurationRecord.DrawableRes.chevronExpanded) : context.getDrawable(ConfigurationRecord.DrawableRes.chevronCollapsed);
        if (section.hasPhotos) {
            content.setVisibility(View.VISIBLE);
        }

        chevron.setImageDrawable(chevronImage);

        // Every bind of every row tells the hosting activity that photos were updated.
        MediaLibraryActivity mediaLibraryActivity = (MediaLibraryActivity) context;
        mediaLibraryActivity.onPhotoUpdated();

        return rowView;
    }

}
