// Stand-in for Mojang's brigadier: only what Undermod calls, written from its callers.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Parses one command argument of type T from the reader's position. */
public interface ArgumentType<T> {
    T parse(StringReader reader) throws CommandSyntaxException;
}
