/*
 * Wraps long addition as a two-argument Kotlin function reference. invoke unboxes both Numbers,
 * adds them with ordinary long arithmetic that wraps on overflow, and returns the boxed sum. PLUS
 * is the shared instance that LongSumFunction calls.
 */
package app.audio;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.FunctionReferenceImpl;

public final class LongPlusFunction extends FunctionReferenceImpl implements Function2 {
    public static final LongPlusFunction PLUS = new LongPlusFunction(2, long.class, "plus", "plus(J)J", 0);

    public LongPlusFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object first, Object second) {
        long sum = ((Number) first).longValue();
        sum += ((Number) second).longValue();
        return sum;
    }
}
