// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.server.level;

/** Tracks one chunk's loading; here only its failure type is named. */
public class ChunkHolder {
    /** Why a chunk could not be had. */
    public interface ChunkLoadingFailure {
    }
}
