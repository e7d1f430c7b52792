/*
 * Variant of the upload list that uses its own list layout and builds a CompactUploadAdapter over
 * the card layout; the poll, the buttons and the dialogs come from the parent.
 */
package com.melrebex.ui.upload;

import ui.upload.CompactUploadAdapter;

import android.widget.ListView;

import app.upload.UploadItem;

public class V6UploadListActivity extends UploadListActivity
{
    @Override
    public void refreshList()
    {
        UploadItem[] uploads = loadUploads();
        this.adapter = new CompactUploadAdapter(this, R.layout.upload_card_layout, uploads);

        ListView list = getListView();
        list.setAdapter(this.adapter);

        setActionsEnabled(this.adapter.getCount() > 0);
    }

    @Override
    public void inflateLayout()
    {
        setContentView(R.layout.v6_list_layout);
    }
}
