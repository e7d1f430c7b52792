package app.localization;

import android.content.Context;

import java.util.Locale;

import com.melrebex.diagnostics.AppLog;

/**
 * Texts that come from the configuration (field names, hints, button texts) are shown in the
 * device language when the app has a string resource for them; otherwise they are shown as sent.
 */
public class LocalizedStrings {

    /**
     * The resource looked up is the text in lower case with every other character than a letter
     * or digit turned into "_", e.g. "Video Taker" is looked up as video_taker.
     */
    public static String localize(String text, Context context) {
        if (text == null || text.isEmpty() || context == null)
            return text;
        try {
            String name = text.trim().toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "_");
            int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
            if (id != 0)
                return context.getString(id);
        } catch (Exception e) {
            AppLog.logException(e, false);
        }
        return text;
    }

    public static String translate(String text, Context context) {
        return localize(text, context);
    }
}
