// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.levelgen.carver;

import com.mojang.serialization.MapCodec;

/** A carver's settings: the chance that a chunk starts a carving. */
public class CarverConfiguration {
    /**
     * Always gives probability 1 whatever the data holds; Minecraft decodes the settings.
     */
    public static final MapCodec<CarverConfiguration> f_159087_ = MapCodec.unit(new CarverConfiguration(1.0F));

    public final float probability;

    public CarverConfiguration(float probability) {
        this.probability = probability;
    }
}
