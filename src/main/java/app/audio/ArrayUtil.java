/*
 * Linear scan that reports whether any element equals the value; an empty array gives false.
 */
package app.audio;

public class ArrayUtil {

    public static boolean contains(int[] array, int value) {
        for (int item : array) {
            if (item == value) {
                return true;
            }
        }
        return false;
    }
}
