/*
 * Mixin accessor exposing ChunkMap's storageName and level fields, giving callers a dimension's
 * storage path and its server level.
 */
package net.elrero.undermod.m;

import net.minecraft.server.level.ChunkMap;
import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ChunkMap.class)
public interface UndermodMcCommonAac {

    @Accessor("storageName")
    String getDimensionDirectoryPath();

    @Accessor("level")
    ServerLevel getWorld();

}
