package com.jalnetro.market.common.utils;

/**
 * 数组通用函数
 */
public class ArrayUtils {

    private ArrayUtils() {
    }

    /**
     * True when every element of {@code subArray} is also in {@code array} (compared with
     * equals), e.g. [2, 5] in [1, 2, 5] is true, [2, 7] is false. An empty or null
     * {@code subArray} is contained in any array; a null {@code array} contains nothing else.
     */
    public static <T> boolean containArray(T[] subArray, T[] array) {
        if (subArray == null || subArray.length == 0) {
            return true;
        }
        if (array == null) {
            return false;
        }
        for (T wanted : subArray) {
            boolean found = false;
            for (T item : array) {
                if (wanted == null ? item == null : wanted.equals(item)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }
}
