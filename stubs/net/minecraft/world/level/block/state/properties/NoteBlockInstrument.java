// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.block.state.properties;

/** The note block sound a block gives when it sits below a note block. */
public enum NoteBlockInstrument {
    /**
     * Minecraft has many more instruments.
     */
    HARP,
    BASEDRUM,
    BASS
}
