package net.elrero.undermod.m;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Invoker exposing the private ring placement calculation so concentric-ring structure positions
 * can be computed outside the generator.
 */
@Mixin(ChunkGeneratorStructureState.class)
public interface UndermodMcCommonEs {

    /**
     * Retrieve return value of {@link ChunkGeneratorStructureState#generateRingPositions(Holder, ConcentricRingsStructurePlacement)}.
     * @param structure    structure set to apply this command over.
     * @param tlp        ring placement to use to find the positions.
     * @return future of the chunk positions on the concentric rings.
     */
    @Invoker("generateRingPositions")
    CompletableFuture<List<ChunkPos>> generateMcStructurePositions(Holder<StructureSet> structure, ConcentricRingsStructurePlacement tlp);

}
