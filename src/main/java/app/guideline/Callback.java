/*
 * Single-method callback interface; onComplete takes no arguments and returns nothing.
 */
package app.guideline;

public interface Callback {
    void onComplete();
}
