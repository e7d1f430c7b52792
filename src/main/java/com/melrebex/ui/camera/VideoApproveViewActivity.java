/*
 * Video approval screen that inherits everything from the empty ApproveViewActivity base.
 */
package com.melrebex.ui.camera;

public class VideoApproveViewActivity extends ApproveViewActivity {}
