/*
 * Joins a string, an int, a string and an int in that order, presizing the builder with
 * totalLength; ("a", 1, "b", 2) gives "a12b2"... no, "a1b2".
 */
package app.dialog;

public final class TextBuilder {
    public static String concat(int totalLength,
                                String part1,
                                int part2,
                                String part3,
                                int part4) {
        return new StringBuilder(totalLength)
                .append(part1)
                .append(part2)
                .append(part3)
                .append(part4)
                .toString();
    }
}
