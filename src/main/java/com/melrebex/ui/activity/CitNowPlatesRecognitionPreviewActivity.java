package com.melrebex.ui.activity;

import com.melrebex.ui.platesrecognition.PlatesRecognitionPreviewActivity;

public final class CitNowPlatesRecognitionPreviewActivity extends PlatesRecognitionPreviewActivity {
}
