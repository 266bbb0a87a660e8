// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.biome;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/** The mood sound a biome plays in dark places, how often, how far it searches and offsets. */
public class AmbientMoodSettings {
    public static final AmbientMoodSettings f_47387_ =
            new AmbientMoodSettings(SoundEvent.m_262824_(new ResourceLocation("ambient.cave")), 6000, 8, 2.0D);

    private final SoundEvent soundEvent;
    private final int tickDelay;
    private final int blockSearchExtent;
    private final double soundPositionOffset;

    public AmbientMoodSettings(SoundEvent soundEvent, int tickDelay, int blockSearchExtent, double soundPositionOffset) {
        this.soundEvent = soundEvent;
        this.tickDelay = tickDelay;
        this.blockSearchExtent = blockSearchExtent;
        this.soundPositionOffset = soundPositionOffset;
    }
}
