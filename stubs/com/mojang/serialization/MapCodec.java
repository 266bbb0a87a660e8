// Stand-in for Mojang's serialization (DataFixerUpper): only what Undermod calls, written from its callers.
package com.mojang.serialization;

/** Reads the fields of an object into A; codec() gives it as a plain Codec. */
public interface MapCodec<A> {
    Codec<A> codec();

    /** A map codec of one fixed value. */
    static <A> MapCodec<A> unit(A value) {
        Codec<A> codec = Codec.unit(value);
        return () -> codec;
    }
}
