package arrays;

/**
 * Array helpers.
 */
public class ArrayUtils {

    /**
     * Joins the arrays, in order, into one new array.
     */
    public static String[] concat(String[]... arrays) {
        int length = 0;
        for (String[] array : arrays) {
            length += array.length;
        }
        String[] result = new String[length];
        int offset = 0;
        for (String[] array : arrays) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }
}
