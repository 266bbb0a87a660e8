// Stand-in for Mojang's serialization (DataFixerUpper): only what Undermod calls, written from its callers.
package com.mojang.serialization;

/**
 * Turns data-file values into T. Here a codec only reads: parse takes a value as a JSON reader
 * gives it (String, Number, Boolean, Map, List) and returns the T it stands for.
 */
public interface Codec<T> {
    default T parse(Object input) {
        // Real codecs return errors rather than throwing.
        throw new UnsupportedOperationException(getClass().getName() + " does not parse " + input);
    }

    /** A codec of one fixed value: whatever it reads, the value is the result. */
    static <T> Codec<T> unit(T value) {
        return new Codec<>() {
            @Override
            public T parse(Object input) {
                return value;
            }
        };
    }
}
