package notification;

import annotation.NonNullResult;
import json.JsonParser;
import serialization.JsonField;

import java.util.List;

/**
 * Attributes of a notification request, read from its "request_attributes" JSON.
 */
public class RequestAttributes {
    /**
     * Either assets or imageGuidelineId supplies the guide id; see getGuideId.
     */
    @JsonField("assets")
    public Assets assets;

    // Guideline identifier used when assets is absent.
    @JsonField("image_guideline_id")
    public String imageGuidelineId;

    @JsonField("video_purpose_id")
    public String videoPurposeId;

    public int getOldSid() {
        return oldSid;
    }

    @JsonField("old_sid")
    public int oldSid;

    /**
     * Inner (non-static) classes, so each instance is tied to an enclosing RequestAttributes.
     */
    public class Assets {
        @JsonField("photos")
        public PhotoAssets photos;
        @JsonField("videos")
        public VideoAssets videos;

        @Override
        @NonNullResult
        public String toString() {
            return new JsonParser().toJson(this);
        }
    }

    public class PhotoAssets {
        @JsonField("guide_id")
        public int guideId;
        @JsonField("guide_checksum")
        public String guideChecksum;
        @JsonField("retake")
        public boolean retake;
        @JsonField("retake_ids")
        public List<Integer> retakeIds;

        @Override
        @NonNullResult
        public String toString() {
            return new JsonParser().toJson(this);
        }
    }

    public class VideoAssets {
        @JsonField("retake")
        public boolean retake;

        @Override
        @NonNullResult
        public String toString() {
            return new JsonParser().toJson(this);
        }
    }

    /**
     * Prefers assets.photos.guideId when assets is set, and throws if photos is null. Otherwise it
     * parses imageGuidelineId, which throws NumberFormatException on null or non-numeric text, for
     * example "abc".
     */
    public int getGuideId() {
        if (assets != null) {
            return assets.photos.guideId;
        }
        return Integer.parseInt(imageGuidelineId);
    }

    public List<Integer> getRetakeIds() {
        // Throws when assets or photos is null. Callers should test hasGuideline or assets first.
        return assets.photos.retakeIds;
    }

    public String getVideoPurposeId() { return videoPurposeId; }

    public boolean hasGuideline() {
        // True when either guide source exists, so a guide id can be looked up.
        return (assets != null && assets.photos != null) || (imageGuidelineId != null);
    }

    public boolean isVideoRetake() {
        if (assets == null) {
            return false;
        }
        // Assets without "videos" throws here; only a missing assets returns false.
        return assets.videos.retake;
    }

    public boolean isPhotoRetake() {
        if (assets == null) {
            return false;
        }
        return assets.photos.retake;
    }

    @Override
    @NonNullResult
    public String toString() {
        return new JsonParser().toJson(this);
    }
}
