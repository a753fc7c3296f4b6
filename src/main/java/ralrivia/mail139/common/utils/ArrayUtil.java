package ralrivia.mail139.common.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * List and array helpers.
 */
public class ArrayUtil {

    /** Splits the list into pages of pageSize items; the last page may be shorter. */
    public static <T> List<List<T>> createPages(List<T> list, int pageSize) {
        List<List<T>> pages = new ArrayList<List<T>>();
        if (list == null || pageSize <= 0) {
            return pages;
        }
        for (int i = 0; i < list.size(); i += pageSize) {
            pages.add(new ArrayList<T>(list.subList(i, Math.min(list.size(), i + pageSize))));
        }
        return pages;
    }

    /** The mapped value of each item. */
    public static <T, R> List<R> readObjectList(T[] array, ICall<T, R> call) {
        List<R> result = new ArrayList<R>();
        if (array != null) {
            for (T item : array) {
                result.add(call.call(item));
            }
        }
        return result;
    }

    /** The mapped value of each item, joined with ",". */
    public static <T> String createArraySplitString(T[] array, ICall<T, String> call) {
        StringBuilder sb = new StringBuilder();
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                if (i > 0) {
                    sb.append(',');
                }
                sb.append(call.call(array[i]));
            }
        }
        return sb.toString();
    }
}
