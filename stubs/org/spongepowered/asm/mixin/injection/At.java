// Stand-in for Mixin: only what Undermod calls, written from its callers. Annotations only; nothing is woven.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Where in the target method an injection goes, e.g. "HEAD". */
@Retention(RetentionPolicy.CLASS)
public @interface At {
    String value();
}
