// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.levelgen.structure.placement;

import java.util.Random;

/** How the offset inside a spread cell is drawn: evenly, or leaning to the middle. */
public enum RandomSpreadType {
    LINEAR,
    TRIANGULAR;

    int evaluate(Random random, int limit) {
        return this == LINEAR ? random.nextInt(limit) : (random.nextInt(limit) + random.nextInt(limit)) / 2;
    }
}
