// Stand-in for Mojang's datafixers: only what Undermod calls, written from its callers.
package com.mojang.datafixers.util;

/** One of two values: a left or a right. */
public abstract class Either<L, R> {
    public static <L, R> Either<L, R> left(L value) {
        return new Left<>(value);
    }

    private static final class Left<L, R> extends Either<L, R> {
        private final L value;

        Left(L value) {
            this.value = value;
        }
    }
}
