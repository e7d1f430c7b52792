/*
 * Decides by the source state alone, ignoring the target: transitions from ABSENT or PASS_THROUGH
 * are rejected and all others are accepted.
 */
package policy;

import androidx.annotation.NonNull;

import app.media.TrackStatus;

public class SourceStateRule implements TransitionRule {

    @Override
    public boolean matches(@NonNull TrackStatus from, @NonNull TrackStatus to) {
        switch (from) {
            case ABSENT:
            case PASS_THROUGH:
                return false;
            default:
                return true;
        }
    }

}
