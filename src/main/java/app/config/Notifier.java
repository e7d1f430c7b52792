package app.config;

import android.content.Context;

/**
 * Hook for user notifications; currently has no effect
 */
public class Notifier {
    /**
     * Intended to display a message to the user; does nothing
     * @param context
     * @param message
     */
    public static void show(Context context, String message) {}
}
