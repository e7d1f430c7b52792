/*
 * Subclass of AppInitApplication that declares no fields or methods of its own.
 */
package com.melrebex.bodyshop.release.multilingual.BodyshopPublic;

import com.melrebex.ui.application.AppInitApplication;

public class BodyshopPublicUploadService extends AppInitApplication {
}
