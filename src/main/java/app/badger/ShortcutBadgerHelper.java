/*
 * Wraps the ShortcutBadger calls that set or clear the launcher icon badge count, logging any
 * thrown Error or Exception through AppLog instead of passing it to the caller. A shared static
 * flag gates both calls, so after disable runs, later applyCount and removeCount calls do nothing.
 */
package app.badger;

import android.content.Context;

import com.melrebex.diagnostics.AppLog;

import me.leolin.shortcutbadger.ShortcutBadger;

public class ShortcutBadgerHelper
{
    /**
     * Static and unsynchronized, so one value is shared by every caller; disable sets it to false,
     * and nothing here sets it back.
     */
    static public boolean enabled = true;

    static public void applyCount(Context context, int count)
    {
        try
        {
            if (enabled)
            {
                String message = String.format("AppShortcutBadger :: applyCount :: badgeCount:[%d]", count);
                ShortcutBadger.applyCount(context, count);
            }
        }
        catch (Error e)
        {
            AppLog.logError(e, false);
        }
        catch (Exception e)
        {
            AppLog.logException(e, false);
        }
    }

    static public void removeCount(Context context)
    {
        try
        {
            if (enabled)
            {
                ShortcutBadger.removeCount(context);
            }
        }
        catch (Error e)
        {
            AppLog.logError(e, false);
        }
        catch (Exception e)
        {
            AppLog.logException(e, false);
        }
    }

    static public void disable(Context context)
    {
        enabled = false;
        removeCount(context);
        AppLog.error("AppShortcutBadger :: disabled !!!");
    }
}
