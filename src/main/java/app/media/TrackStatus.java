/*
 * States a media track can be in; isActive sorts them into active and inactive.
 */
package app.media;

public enum TrackStatus {
    ABSENT,

    REMOVING,

    PASS_THROUGH,

    COMPRESSING;
    
    /**
     * True only for PASS_THROUGH and COMPRESSING; REMOVING counts as inactive, the same as ABSENT.
     */
    public boolean isActive() {
        switch (this) {
            case PASS_THROUGH:
            case COMPRESSING:
                return true;
            case REMOVING:
                return false;
            case ABSENT:
                return false;
            default:
                throw new RuntimeException("Unexpected track status: " + this); 
        }
    }
}
