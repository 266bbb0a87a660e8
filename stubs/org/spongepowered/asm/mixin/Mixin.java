// Stand-in for Mixin: only what Undermod calls, written from its callers. Annotations only; nothing is woven.
package org.spongepowered.asm.mixin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The classes a mixin would be merged into. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Mixin {
    /**
     * Required here, while Mixin's own value defaults to empty.
     */
    Class<?>[] value();
}
