package ralrivia.mail139.common.utils;

/**
 * Maps one value to another.
 */
public interface ICall<T, R> {
    R call(T data);
}
