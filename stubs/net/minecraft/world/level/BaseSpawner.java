// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;

/** What a spawner spawns. The stand-in keeps the entity type; its spawners do not spawn on their own. */
public class BaseSpawner {
    @Nullable
    private EntityType<?> entityType;

    public void m_253197_(EntityType<?> type, @Nullable Level level, RandomSource random, BlockPos pos) {
        this.entityType = type;
    }

    @Nullable
    public EntityType<?> getEntityType() {
        return entityType;
    }
}
