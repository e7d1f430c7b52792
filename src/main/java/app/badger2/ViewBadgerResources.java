/*
 * Holds integer resource identifiers for the badge shape drawables, pressed and unpressed.
 */
package app.badger2;

public final class ViewBadgerResources {
    public static final class Drawable2 {
        public static final int badge_shape = 2131230827;
        public static final int badge_shape_pressed = 2131230828;        
    }    
}
