/*
 * Subclass of SessionData that declares no fields or methods of its own.
 */
package com.melrebex.bodyshop.release.multilingual.BodyshopPublic;

import service.SessionData;

public class BodyshopPublicWearService extends SessionData {
}
