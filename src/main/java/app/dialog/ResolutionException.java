/*
 * Carries an Intent for resolving the failure; the getter hands out a fresh copy, leaving the
 * stored Intent unchanged.
 */
package app.dialog;

import android.content.Intent;

public class ResolutionException extends Exception {
    public final Intent resolutionIntent;

    public ResolutionException(String message, Intent resolutionIntent) {
        super(message);
        this.resolutionIntent = resolutionIntent;
    }

    public Intent getResolutionIntent() {
        return new Intent(this.resolutionIntent);
    }
}
