/*
 * Three inertia options whose ordinals follow declaration order, 0 to 2.
 */
package app.imaging;

public enum InertiaLevel {
    INERTIA_0, INERTIA_50, INERTIA_100
}
