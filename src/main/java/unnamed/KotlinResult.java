/*
 * kotlin.Result's inline functions, which Java cannot call by their compiled names: a Result is
 * its value, or a Result.Failure holding the exception.
 */
package unnamed;

import kotlin.Result;

public final class KotlinResult {
    private KotlinResult() {
    }

    public static Object constructor_impl(Object value) {
        return value;
    }

    public static Throwable exceptionOrNull_impl(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }
}
