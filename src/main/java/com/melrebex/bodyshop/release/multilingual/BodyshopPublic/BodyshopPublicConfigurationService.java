/*
 * Subclass of RecorderApplication that declares no fields or methods of its own.
 */
package com.melrebex.bodyshop.release.multilingual.BodyshopPublic;

import app2.RecorderApplication;

public class BodyshopPublicConfigurationService extends RecorderApplication {

}
