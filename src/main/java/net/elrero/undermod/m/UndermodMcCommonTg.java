/*
 * Mixin into ChunkStatus that starts a ProtoChunkHolder capture just before one specific status
 * generates a chunk. The hook at the head of generate never cancels or alters the result. It takes
 * the middle entry of the chunk list as the chunk being generated. Only when this status equals
 * ChunkStatus.f_62320_ does it pass that chunk, with the server level, to beginCapture.
 */
package net.elrero.undermod.m;

import com.mojang.datafixers.util.Either;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Function;

import net.minecraft.server.level.ChunkHolder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ThreadedLevelLightEngine;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.elrero.undermod.ProtoChunkHolder;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * hands the centre chunk to the mod before one particular status generates.
 */
@Mixin(ChunkStatus.class)
public class UndermodMcCommonTg {

    @Inject(
            method = "generate",
            at = @At("HEAD")
    )
    private void setUndermodWorldgenContext(
            final Executor taskExecutor,
            final ServerLevel level,
            final ChunkGenerator chunkGenerator,
            final StructureTemplateManager structureTemplateManager,
            final ThreadedLevelLightEngine lightEngine,
            final Function<ChunkAccess, CompletableFuture<Either<ChunkAccess, ChunkHolder.ChunkLoadingFailure>>> fn,
            final List<ChunkAccess> chunks,
            final CallbackInfoReturnable<CompletableFuture<Either<ChunkAccess, ChunkHolder.ChunkLoadingFailure>>> cir) {
        // The list holds a square of neighbouring chunks with the target at its centre, so size /
        // 2 selects it; for example, a 3x3 list of 9 gives index 4.
        final ChunkAccess targetChunk = chunks.get(chunks.size() / 2);
        // Here "this" is the ChunkStatus instance being run, so comparing it to one static status
        // limits the capture to that single generation stage.
        if (this.equals(ChunkStatus.f_62320_))
            ProtoChunkHolder.beginCapture(level, targetChunk);
    }

}
