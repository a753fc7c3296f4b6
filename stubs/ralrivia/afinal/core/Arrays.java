package ralrivia.afinal.core;

import java.util.List;

/**
 * Relocated copy of afinal's Arrays (no served build): hands on to java.util.Arrays.
 */
public class Arrays {

    @SafeVarargs
    public static <T> List<T> asList(T... array) {
        return java.util.Arrays.asList(array);
    }
}
