/*
 * Static helpers for java.lang.ref references. They test whether a reference or its referent is
 * gone, read the referent null-safely, and create a soft or weak reference on demand.
 */
package ralrivia.common;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

/**
 * 弱引用工具类
 */
public class ReferenceUtil {

    /**
     * 判断引用是否为空
     * 
     * @param ref
     * @return
     */
    public static <T> boolean isNullOrEmpty(Reference<T> ref) {
        return (ref == null || ref.get() == null);
    }

    /**
     * 获取引用对象
     * 
     * @param ref
     * @return
     */
    public static <T> T get(Reference<T> ref) {
        T t = null;
        if (!isNullOrEmpty(ref))
            t = ref.get();
        return t;
    }

    /**
     * Only SoftReference.class and WeakReference.class are accepted, compared by identity, so
     * subclasses are rejected. Any other type throws a RuntimeException, as does a null refType,
     * through getName.
     */
    @SuppressWarnings("unchecked")
    public static <T, C extends Reference> Reference<T> ceateReference(T t, Class<?> refType) {
        Reference<T> ref = null;
        if (refType == SoftReference.class) {
            ref = new SoftReference<T>(t);
        }
        else if (refType == WeakReference.class) {
            ref = new WeakReference<T>(t);
        }
        else {
            throw new RuntimeException("不支持引用: " + refType.getName());
        }

        return ref;
    }

    @SuppressWarnings("unchecked")
    public static <T, C extends Reference> Reference<T> ceateReferenceIfEmpty(Reference<T> ref, T t,
            Class<?> refType) {
        // Keeps the existing reference while its referent is alive, even if it is of another type
        // than refType. Otherwise builds a new reference of refType.
        return (isNullOrEmpty(ref) ? ceateReference(t, refType)
                : ref);
    }

}
