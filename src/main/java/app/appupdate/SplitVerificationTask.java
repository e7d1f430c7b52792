/*
 * Runnable that checks whether the given files are already verified, then either reports success
 * through the manager or hands the files to the manager's own verification.
 */
package app.appupdate;

import android.util.Log;

import java.util.List;

import splitinstall.InstallCallback;

public final class SplitVerificationTask implements Runnable
{
    public final SplitCompatManager manager;
    public final List files;
    public final InstallCallback listener;

    public SplitVerificationTask(
            final SplitCompatManager manager,
            final List files,
            final InstallCallback listener
    ) {
        this.manager = manager;
        this.files = files;
        this.listener = listener;
    }

    @Override
    public final void run() {
        boolean verified;
        try {
            // Any exception from the check is logged and reported to the listener as error -11,
            // and the task stops without attempting verification.
            verified = this.manager.verifier.allVerified(this.files);
        } catch (final Exception ex) {
            Log.e("SplitCompat", "Error checking verified files.", ex);
            this.listener.onError(-11);
            return;
        }
        if (verified) {
            this.manager.onVerified(this.listener);
            return;
        }
        // Not every file passed the check, so the manager verifies them and reports to the same
        // listener.
        this.manager.verifyFiles(this.files, this.listener);
    }

}
