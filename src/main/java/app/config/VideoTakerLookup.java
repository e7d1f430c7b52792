/*
 * Derives video taker records from the form fields of a VideoPurposeData configuration: the form
 * field whose internal name is video_taker supplies its options as takers. The instance methods
 * rebuild that list from the stored config on each call and search it ignoring case. The static
 * helpers search form fields and their options by internal name.
 */
package app.config;

import com.melrebex.diagnostics.AppLog;

import java.util.ArrayList;
import java.util.List;

public class VideoTakerLookup {
    // public
    public VideoPurposeData config = null;

    // public
    static public FormField findTakerByName(VideoPurposeData config, String name) {
        // Returns the first form field whose internal name equals name ignoring case, or null. A
        // field whose comparison throws, such as one with a null internal name, is logged and
        // skipped.
        FormField taker = null;

        if (config != null && config.formFields != null) {
            List<FormField> list = config.formFields.getFormFields();
            for (FormField field : list) {
                try {
                    if (field.internalName.equalsIgnoreCase(name)) {
                        taker = field;
                        break;
                    }
                } catch (Exception ex) {
                    AppLog.logException(ex, false);
                }
            }
        }

        return taker;
    }

    // public
    static public FormFieldData findFieldByName(FormField taker, String name) {
        // Runs the same first-match, case-insensitive search over the field's options. A null
        // taker or a field without options gives null.
        FormFieldData field = null;

        if (taker != null) {
            if (taker.options != null && taker.options.size() > 0) {
                for (FormFieldData option : taker.options) {
                    try {
                        if (option.internalName.equalsIgnoreCase(name)) {
                            field = option;
                            break;
                        }
                    } catch (Exception ex) {
                        AppLog.logException(ex, false);
                    }
                }
            }
        }

        return field;
    }

    // public
    static public List<VideoTakerData> buildVideoTakers(VideoPurposeData config) {
        List<VideoTakerData> takers = new ArrayList<VideoTakerData>();

        if (config != null) {
            try {
                FormField taker = findTakerByName(config, "video_taker");

                if (taker != null && taker.options != null && taker.options.size() > 0) {
                    for (FormFieldData field : taker.options) {
                        // Each option becomes a taker. Its id, order, display name and internal
                        // name are copied, the internal name also becomes userName, and the owning
                        // field's dataSource becomes tableName. firstName and lastName stay null.
                        VideoTakerData item = new VideoTakerData();
                        item.id = field.id;
                        item.displayOrder = field.displayOrder;
                        item.displayName = field.displayName;
                        item.internalName = field.internalName;
                        item.userName = item.internalName;
                        item.tableName = taker.dataSource;

                        takers.add(item);
                    }
                }
            } catch (Exception ex) {
                AppLog.logException(ex, false);
            }
        }

        return takers;
    }

    // --- bootstrap ---
    public VideoTakerLookup(VideoPurposeData config) {
        this.config = config;
    }

    // public
    public List<VideoTakerData> getVideoTakers() {
        return buildVideoTakers(config);
    }

    public FormField getTakerByName(String name) {
        return findTakerByName(config, name);
    }

    public VideoTakerData findByInternalName(String internalName) {
        // Rebuilds the list on each call; the first case-insensitive match is returned.
        List<VideoTakerData> takers = getVideoTakers();
        if (takers != null) {
            for (VideoTakerData taker : takers) {
                if (taker.internalName.equalsIgnoreCase(internalName))
                    return taker;
            }
        }
        // not found
        return null;
    }

    /**
     * For every taker built here, userName equals internalName, so this search returns the same
     * result as findByInternalName.
     */
    public VideoTakerData findByKey(String userName) {
        List<VideoTakerData> takers = getVideoTakers();
        if (takers != null) {
            for (VideoTakerData taker : takers) {
                if (taker.userName.equalsIgnoreCase(userName))
                    return taker;
            }
        }
        // not found
        return null;
    }
}
