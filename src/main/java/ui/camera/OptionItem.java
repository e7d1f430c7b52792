/*
 * Holds one choice for a list dialog: a title, an optional subtitle and detail, and an extra
 * payload that toString never shows.
 */
package ui.camera;

public class OptionItem {
    public String title;
    public String subtitle;
    public boolean showSubtitle = false;
    public String detail = null;
    public String extra = null;

    /**
     * With a subtitle present, the result is "title - subtitle" if showSubtitle is set, and only
     * the subtitle otherwise. A detail appends " (detail)". For example, title "0" with subtitle
     * "B" gives "B".
     */
    @Override
    public String toString() {
        // Concatenating with an empty string turns a null title into the text "null".
        String str = "" + title;
        if (subtitle != null) {
            if (showSubtitle) {
                str = str + " - " + subtitle;
            } else {
                str = subtitle;
            }
        }
        return detail != null ? str + " (" + detail + ")" : str;
    }

    public OptionItem(String t, String s) {
        title = t;
        subtitle = s;
    }

    public OptionItem(String t, String s, String e) {
        title = t;
        subtitle = s;
        extra = e;
    }

    public OptionItem(String t, String s, boolean showSub) {
        title = t;
        subtitle = s;
        showSubtitle = showSub;
    }

    public OptionItem(String t, String s, String d, boolean showSub) {
        title = t;
        subtitle = s;
        detail = d;
        showSubtitle = showSub;
    }
}
