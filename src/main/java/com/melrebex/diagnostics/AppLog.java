/*
 * Sends messages, errors and exceptions to Android's Log under one tag, with constant boolean
 * flags gating each level. The Throwable helpers write a header line and then one line per stack
 * frame, at debug or error level depending on the flag passed in. The *Debug and *Release wrappers
 * fix that flag. The string helpers drop null input.
 */
package com.melrebex.diagnostics;

import android.util.Log;

public class AppLog {
    /**
     * The string helpers OR this with their own level flag, so while it is true every string level
     * logs.
     */
    public static final boolean debugEnabled = true;
    public static final String TAG = "Example.Log";
    public static final int MAX_LENGTH = 10;

    public static final boolean errorEnabled = true;
    public static final boolean warnEnabled = true;
    public static final boolean infoEnabled = true;
    public static final boolean verboseEnabled = true;

    /**
     * Logs the header and every frame at debug level when debug is true and at error level
     * otherwise. An empty stack trace yields only the header.
     */
    public static void logError(Error error, boolean debug)
    {
        String error_string = error.getMessage();
        // A null message still produces a header line, with nothing after the prefix.
        if (error_string == null) {
            String description = "NoClassDefFoundError: ";
            if (!debug)
                Log.e(TAG, description);
            else
                Log.d(TAG, description);
        }
        else {
            String description = "NoClassDefFoundError, message: " + error_string;
            if (!debug)
                Log.e(TAG, description);
            else
                Log.d(TAG, description);
        }
        StackTraceElement[] stackTrace = error.getStackTrace();
        String message;
        // Each frame becomes its own log entry rather than one joined string.
        for (StackTraceElement traceElement : stackTrace) {
            message = traceElement.toString();
            if (debug)
                Log.d(TAG, message);
            else
                Log.e(TAG, message);
        }
    }

    /**
     * Follows the same flow as the Error overload, with an "Exception" prefix.
     */
    public static void logException(Exception exception, boolean debug)
    {
        String exception_string = exception.getMessage();
        if (exception_string == null) {
            String description = "Exception: ";
            if (!debug)
                Log.e(TAG, description);
            else
                Log.d(TAG, description);
        }
        else {
            String description = "Exception, message: " + exception_string;
            if (!debug)
                Log.e(TAG, description);
            else
                Log.d(TAG, description);
        }
        StackTraceElement[] stackTrace = exception.getStackTrace();
        String message;
        for (StackTraceElement traceElement : stackTrace) {
            message = traceElement.toString();
            if (debug)
                Log.d(TAG, message);
            else
                Log.e(TAG, message);
        }
    }

    /**
     * Logs at debug level, but infoEnabled can also enable it.
     */
    public static void debug(String info)
    {
        if(info != null)
        {
            if (debugEnabled || infoEnabled)
                Log.d(TAG, info);
        }
    }

    /**
     * Passes true, so the Error and its frames go to debug level.
     */
    public static void logErrorDebug(Error error)
    {
        if (debugEnabled)
            logError(error, true);
    }

    public static void logExceptionDebug(Exception exception)
    {
        if (debugEnabled)
            logException(exception, true);
    }

    public static void error(String info)
    {
        if(info != null)
        {
            if (debugEnabled || errorEnabled)
                Log.e(TAG, info);
        }
    }

    /**
     * Passes false, so the output goes to error level.
     */
    public static void logErrorRelease(Error error)
    {
        if (errorEnabled)
            logError(error, false);
    }

    public static void logExceptionRelease(Exception exception)
    {
        if (errorEnabled)
            logException(exception, false);
    }

    public static void info(String info)
    {
        if(info != null)
        {
            if (debugEnabled || infoEnabled)
                Log.i(TAG, info);
        }
    }

    /**
     * Behaves the same as info(). log() reaches Log.i through here.
     */
    public static void logInfo(String info)
    {
        if(info != null)
        {
            if (debugEnabled || infoEnabled)
                Log.i(TAG, info);
        }
    }

    public static void warn(String info)
    {
        if(info != null)
        {
            if (debugEnabled || warnEnabled)
                Log.w(TAG, info);
        }
    }

    public static void log(String info)
    {
        logInfo(info);
    }

    /**
     * Unlike the Throwable overload, this writes one line at error level through error().
     */
    public static void logError(String info)
    {
        error(info);
    }
}
