// Stand-in for the Play Core client's split-install listener (Play Core is not served by any registry here).
// Only the member that app/appupdate calls.
package splitinstall;

public interface InstallCallback {

    void onError(int errorCode);
}
