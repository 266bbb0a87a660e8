// Stand-in for Mojang's datafixers: only what Undermod calls, written from its callers.
package com.mojang.datafixers;

import com.mojang.datafixers.types.Type;

public interface DSL {
    /** The data type of anything no data fixer knows; block entity types are built with it. */
    static Type<?> remainderType() {
        return Type.REMAINDER;
    }
}
