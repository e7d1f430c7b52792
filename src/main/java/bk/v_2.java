/*
 * Has one static method, a, which takes nothing and does nothing.
 */
package bk;

public final class v_2 {
    public static void a() {}
}
