/*
 * Photo approval screen with no behaviour beyond the empty ApproveViewActivity base.
 */
package com.melrebex.ui.camera;

public class PhotoApproveViewActivity extends ApproveViewActivity {}
