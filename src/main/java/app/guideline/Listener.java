/*
 * Single-method interface; onChange takes no arguments and returns nothing.
 */
package app.guideline;

public interface Listener {
    void onChange();
}
