// Stand-in for Mojang's datafixers: only what Undermod calls, written from its callers.
package com.mojang.datafixers.types;

/** A data type data fixers upgrade; no fixing happens here. */
public class Type<A> {
    public static final Type<Object> REMAINDER = new Type<>();
}
