package policy;

import androidx.annotation.NonNull;

import app.media.TrackStatus;

/**
 * Accepts every pair, so it can stand where no restriction applies.
 */
public class AlwaysAllowRule implements TransitionRule {

    @Override
    public boolean matches(@NonNull TrackStatus from, @NonNull TrackStatus to) {
        // every pair of states is accepted
        return true;
    }

}
