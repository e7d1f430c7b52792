/*
 * Runs the given command line as a new process through Runtime.exec, which splits it on whitespace
 * instead of passing it to a shell. It returns without waiting for the process, and a failure to
 * start is logged.
 */
package app.session;

import com.melrebex.diagnostics.AppLog;

public class ShellCommand {
    @SuppressWarnings("unused")
	public static void execute(String cmd) {
        try {
            Runtime runtime = Runtime.getRuntime();
            Process p = runtime.exec(cmd);
        } catch (Exception exception) {
        	AppLog.logException(exception, false);
        }
    }
}
