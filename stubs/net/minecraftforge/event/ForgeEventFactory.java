// Stand-in for Forge: only what Undermod calls, written from its callers.
package net.minecraftforge.event;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.level.LevelAccessor;

public class ForgeEventFactory {
    /**
     * The hook a spawner calls before adding a mob. No listener of the mod reacts to it and no mob
     * of the mod prepares itself on spawn, so the spawn data passes through unchanged.
     */
    public static SpawnGroupData onFinalizeSpawn(Mob mob, LevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, SpawnGroupData spawnData, CompoundTag spawnTag) {
        // Forge posts a spawn event from here; this stub posts nothing on any bus.
        return spawnData;
    }
}
