package notification;

import androidx.annotation.NonNull;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Attributes of a notification request, read from its "request_attributes" JSON.
 */
public class RequestAttributes {
    /**
     * Either assets or imageGuidelineId supplies the guide id; see getGuideId.
     */
    @SerializedName("assets")
    public Assets assets;

    // Guideline identifier used when assets or its photos is absent.
    @SerializedName("image_guideline_id")
    public String imageGuidelineId;

    @SerializedName("video_purpose_id")
    public String videoPurposeId;

    public int getOldSid() {
        return oldSid;
    }

    @SerializedName("old_sid")
    public int oldSid;

    /**
     * Inner (non-static) classes, so each instance is tied to an enclosing RequestAttributes.
     */
    public class Assets {
        @SerializedName("photos")
        public PhotoAssets photos;
        @SerializedName("videos")
        public VideoAssets videos;

        @Override
        @NonNull
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    public class PhotoAssets {
        @SerializedName("guide_id")
        public int guideId;
        @SerializedName("guide_checksum")
        public String guideChecksum;
        @SerializedName("retake")
        public boolean retake;
        @SerializedName("retake_ids")
        public List<Integer> retakeIds;

        @Override
        @NonNull
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    public class VideoAssets {
        @SerializedName("retake")
        public boolean retake;

        @Override
        @NonNull
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * Prefers assets.photos.guideId when assets and its photos are set. Otherwise it
     * parses imageGuidelineId, which throws NumberFormatException on null or non-numeric text, for
     * example "abc".
     */
    public int getGuideId() {
        if (assets != null && assets.photos != null) {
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
        if (assets == null || assets.videos == null) {
            return false;
        }
        // A missing assets or missing "videos" returns false.
        return assets.videos.retake;
    }

    public boolean isPhotoRetake() {
        if (assets == null || assets.photos == null) {
            return false;
        }
        return assets.photos.retake;
    }

    @Override
    @NonNull
    public String toString() {
        return new Gson().toJson(this);
    }
}
