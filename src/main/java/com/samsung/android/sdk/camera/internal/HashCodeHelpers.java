/*
 * Builds hash codes for fixed sets of ints, objects or arrays by folding each value in as result *
 * 31 XOR next, with null counting as 0. The int overloads box their arguments into an array and
 * use the int[] rule, which starts from 1. The object overloads start from the first hash with no
 * seed, so hashCode(a, b) differs from hashCode(new Object[]{a, b}).
 */
package com.samsung.android.sdk.camera.internal;

public final class HashCodeHelpers {
    public static int hashCode(int a) {
        return hashCode(new int[]{a});
    }

    public static int hashCode(int a, int b) {
        return hashCode(new int[]{a, b});
    }

    public static int hashCode(int a, int b, int c) {
        return hashCode(new int[]{a, b, c});
    }

    public static int hashCode(int a, int b, int c, int d) {
        return hashCode(new int[]{a, b, c, d});
    }

    public static int hashCode(int a, int b, int c, int d, int e) {
        return hashCode(new int[]{a, b, c, d, e});
    }

    public static <T> int hashCode(T a) {
        return a == null ? 0 : a.hashCode();
    }

    public static <T> int hashCode(T a, T b) {
        return ((a == null ? 0 : a.hashCode()) * 31) ^ (b == null ? 0 : b.hashCode());
    }

    public static <T> int hashCode(T a, T b, T c) {
        return (hashCode(a, b) * 31) ^ (c == null ? 0 : c.hashCode());
    }

    public static <T> int hashCode(T a, T b, T c, T d) {
        return (hashCode(a, b, c) * 31) ^ (d == null ? 0 : d.hashCode());
    }

    public static int hashCode(float[] a) {
        if (a == null) {
            return 0;
        }
        int result = 1;
        for (float element : a) {
            // floatToIntBits maps every NaN to one value and keeps 0.0 and -0.0 apart.
            result = (result * 31) ^ Float.floatToIntBits(element);
        }
        return result;
    }

    public static int hashCode(int[] a) {
        if (a == null) {
            return 0;
        }
        int result = 1;
        for (int element : a) {
            // For {2, 3}: (1*31)^2 = 29, then 29*31 = 899 and 899^3 = 896. Overflow wraps
            // silently.
            result = (result * 31) ^ element;
        }
        return result;
    }

    public static <T> int hashCode(T[] a) {
        if (a == null) {
            return 0;
        }
        int result = 1;
        for (T element : a) {
            result = (result * 31) ^ (element == null ? 0 : element.hashCode());
        }
        return result;
    }
}
