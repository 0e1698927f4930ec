package gov.lanrario.lunzi.util;

import java.util.Collection;

public class LanrarioListUtils {
    private LanrarioListUtils() {
    }

    /**
     * True for null or an empty collection.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
