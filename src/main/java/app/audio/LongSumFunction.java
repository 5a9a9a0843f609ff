/*
 * Adapts the shared long-addition function to BiFunction, so that Map.merge can sum byte counts
 * per tag.
 */
package app.audio;

import java.util.function.BiFunction;

public final class LongSumFunction implements BiFunction {
    @Override // java.util.function.BiFunction
    public final Object apply(Object first, Object second) {
        return LongPlusFunction.PLUS.invoke(first, second);
    }
}
