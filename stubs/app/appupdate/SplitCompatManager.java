// Stand-in for the Play Core client's split-compat manager. Split install is a host (the store) that this
// project does not have: no split file is ever verified, so only an empty list counts as verified.
package app.appupdate;

import java.util.List;

import splitinstall.InstallCallback;

public class SplitCompatManager {
    public final Verifier verifier = new Verifier();

    public void onVerified(InstallCallback listener) {
    }

    public void verifyFiles(List files, InstallCallback listener) {
        listener.onError(-11);
    }

    public static class Verifier {

        public boolean allVerified(List files) throws Exception {
            return files.isEmpty();
        }
    }
}
