package app.upload;

import app.util.TextFormatter;

/**
 * Adds no members to TextFormatter.
 */
public class UploadTask extends TextFormatter {

}
