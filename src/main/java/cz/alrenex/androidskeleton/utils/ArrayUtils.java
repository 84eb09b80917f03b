package cz.alrenex.androidskeleton.utils;

public class ArrayUtils {

    /**
     * checks if any of provided list is null or empty
     *
     * @param list which we want to check
     * @return true if list is null or empty
     */
    public static boolean isEmpty(Iterable list) {
        // Null short-circuits before iterator() is called; otherwise only the first element is
        // probed.
        return list == null || !list.iterator().hasNext();
    }
}
