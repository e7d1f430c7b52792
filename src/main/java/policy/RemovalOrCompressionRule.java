/*
 * Accepts a transition when either the source or the target state is COMPRESSING or REMOVING, and
 * rejects every other pair.
 */
package policy;

import androidx.annotation.NonNull;

import app.media.TrackStatus;

public class RemovalOrCompressionRule implements TransitionRule {

    @Override
    public boolean matches(@NonNull TrackStatus from, @NonNull TrackStatus to) {
        return from == TrackStatus.COMPRESSING || to == TrackStatus.COMPRESSING
                || from == TrackStatus.REMOVING || to == TrackStatus.REMOVING;
    }

}
