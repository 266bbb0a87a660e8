/*
 * Supplies a BlockSet for a position and a context, either of which may be null.
 */
package net.elrero.undermod;

import javax.annotation.Nullable;

public interface Mode {
    BlockSet supply(@Nullable BlockVector position, @Nullable ModifierData context);
}
