// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.client;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

/** The view point: the entity it follows, its position and block position. */
public class Camera {
    private Entity entity;
    private Vec3 position = new Vec3(0.0D, 0.0D, 0.0D);
    private BlockPos blockPosition = new BlockPos(0, 0, 0);

    /** Places the camera at the entity's eyes (first person). */
    public void m_90575_(BlockGetter level, Entity entity, boolean detached, boolean mirrored, float partialTick) {
        this.entity = entity;
        // Unlike Minecraft, ignores detached, mirrored and the partial tick.
        this.position = new Vec3(entity.m_20185_(), entity.m_20188_(), entity.m_20189_());
        this.blockPosition = new BlockPos((int) Math.floor(position.f_82479_), (int) Math.floor(position.f_82480_), (int) Math.floor(position.f_82481_));
    }

    public Entity m_90592_() {
        return entity;
    }

    public BlockPos m_90588_() {
        return blockPosition;
    }

    public Vec3 m_90583_() {
        return position;
    }
}
