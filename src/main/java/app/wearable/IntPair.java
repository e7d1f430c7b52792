/*
 * Immutable pair of ints, whose equals and hashCode are those of Object.
 */
package app.wearable;

public final class IntPair {

    public final int first;
    public final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
