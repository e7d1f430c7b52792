/*
 * Overrides onCreate so that creating this object starts the config thread that its
 * NotificationService superclass provides.
 */
package app2;

import service.NotificationService;

public class RecorderApplication extends NotificationService {

    //------------------------------------------------------------------------------------------------------------------
    //---- LIFECYCLE ---------------------------------------------------------------------------------------------------

    @Override
    public void onCreate() {
        // This is the only statement in onCreate, so startup does nothing beyond starting that
        // thread.
        startConfigThread();
    }
}
