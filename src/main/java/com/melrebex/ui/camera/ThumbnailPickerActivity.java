/*
 * Thumbnail picker screen that adds nothing to the empty ApproveViewActivity it extends.
 */
package com.melrebex.ui.camera;

public class ThumbnailPickerActivity extends ApproveViewActivity {}
