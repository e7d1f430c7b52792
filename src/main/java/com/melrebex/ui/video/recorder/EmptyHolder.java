/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.melrebex.ui.video.recorder;

public class EmptyHolder {}
