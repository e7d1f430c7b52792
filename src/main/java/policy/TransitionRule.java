package policy;

import androidx.annotation.NonNull;

import app.media.TrackStatus;

/*
  {@code TransitionRule} checks a pair of track states and returns
  whether the pair is accepted.
 */
public interface TransitionRule {

    /**
     * Both states are non-null; returns true when the rule accepts moving from one to the other.
     */
    boolean matches(@NonNull TrackStatus from, @NonNull TrackStatus to);

}
