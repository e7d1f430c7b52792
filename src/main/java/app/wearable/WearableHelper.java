/*
 * Declares an empty final class with no members.
 */
package app.wearable;

public final class WearableHelper {
}
