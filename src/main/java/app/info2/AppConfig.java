package app.info2;

import app.connection.StatusCodes;

/**
 * A state code with an optional label.
 */
public final class AppConfig {
   // Runtime state ...
   public int state;
   public String label;
   
   /**
    * Starts in the OK state with no label.
    */
   public AppConfig() {
      // Default values ...
      state = StatusCodes.STATUS_OK;
      // A null label means no label was set.
      label = null;
   }
   
   
}
