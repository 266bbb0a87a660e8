// Stand-in for Mixin: only what Undermod calls, written from its callers. Annotations only; nothing is woven.
package org.spongepowered.asm.mixin.gen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A getter for the named private field of the target. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Accessor {
    /**
     * Required here; Mixin's own defaults to empty and infers the field from the method name.
     */
    String value();
}
