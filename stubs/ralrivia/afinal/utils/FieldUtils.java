package ralrivia.afinal.utils;

import java.text.SimpleDateFormat;

/**
 * Relocated copy of afinal's field helpers (no served build): the date format it stores dates
 * in.
 */
public class FieldUtils {
    public static final SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
}
