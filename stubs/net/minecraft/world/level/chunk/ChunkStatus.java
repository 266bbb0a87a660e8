// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.chunk;

import com.mojang.datafixers.util.Either;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Function;

import net.minecraft.server.level.ChunkHolder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ThreadedLevelLightEngine;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * The steps a chunk goes through while it generates, in order: terrain (NOISE), carvers
 * (f_62320_, CARVERS), features (FEATURES, which may write into the neighbours within range 1),
 * then FULL, when the chunk joins the level.
 */
public class ChunkStatus {
    public static final ChunkStatus EMPTY = new ChunkStatus("empty", 0, 0);
    public static final ChunkStatus NOISE = new ChunkStatus("noise", 1, 0);
    public static final ChunkStatus f_62320_ = new ChunkStatus("carvers", 2, 0);
    public static final ChunkStatus FEATURES = new ChunkStatus("features", 3, 1);
    public static final ChunkStatus FULL = new ChunkStatus("full", 4, 0);
    /**
     * Minecraft has more steps, such as surface and light.
     */
    private static final List<ChunkStatus> ORDER = List.of(EMPTY, NOISE, f_62320_, FEATURES, FULL);

    private final String name;
    private final int index;
    private final int range;

    private ChunkStatus(String name, int index, int range) {
        this.name = name;
        this.index = index;
        this.range = range;
    }

    public static List<ChunkStatus> all() {
        return ORDER;
    }

    public int index() {
        return index;
    }

    /** How far around a chunk its neighbours must already have reached the status before this one. */
    public int range() {
        return range;
    }

    public ChunkStatus previous() {
        return ORDER.get(Math.max(0, index - 1));
    }

    public boolean isOrAfter(ChunkStatus other) {
        return index >= other.index;
    }

    /**
     * Does this status's work for the chunk in the middle of chunks (a square of side 2 * range + 1
     * around it) and marks it as having reached this status.
     */
    public CompletableFuture<Either<ChunkAccess, ChunkHolder.ChunkLoadingFailure>> generate(
            Executor executor, ServerLevel level, ChunkGenerator generator, StructureTemplateManager templates,
            ThreadedLevelLightEngine lightEngine,
            Function<ChunkAccess, CompletableFuture<Either<ChunkAccess, ChunkHolder.ChunkLoadingFailure>>> task,
            List<ChunkAccess> chunks) {
        ChunkAccess chunk = chunks.get(chunks.size() / 2);
        // The mod's mixin UndermodMcCommonTg injects here, at HEAD; the stand-in weaves no mixins, so
        // it makes the same call the injected handler makes.
        if (this == f_62320_)
            net.elrero.undermod.ProtoChunkHolder.beginCapture(level, chunk);
        if (this == NOISE)
            generator.fillTerrain(chunk);
        else if (this == f_62320_)
            generator.applyCarvers(level, level.m_7328_(), chunk);
        else if (this == FEATURES)
            generator.applyBiomeDecoration(level, chunk);
        // Set even when the chunk is already past this status; Minecraft only moves it forward.
        if (chunk instanceof ProtoChunk protoChunk)
            protoChunk.m_7150_(this);
        // The task is never run, unlike Minecraft's FULL step.
        return CompletableFuture.completedFuture(Either.left(chunk));
    }

    @Override
    public String toString() {
        return name;
    }
}
