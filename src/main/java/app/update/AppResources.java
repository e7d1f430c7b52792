package app.update;

import com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R;

/**
 * Resource ids of UpdateDialog, taken from the generated R.
 */
public final class AppResources {
    public static final class string {
        public static final int mandatoryTitle = R.string.update_mandatory_title;
        public static final int optionalTitle = R.string.update_optional_title;
        public static final int mandatoryMessage = R.string.update_mandatory_message;
        public static final int optionalMessage = R.string.update_optional_message;
        public static final int mandatoryButton = R.string.update_mandatory_button;
        public static final int optionalButton = R.string.update_optional_button;
        public static final int later = R.string.update_later;
    }
}
