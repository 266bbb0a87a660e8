// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A stack lying in the world: it falls, can not be picked up while its delay runs, and despawns after 5 minutes. */
public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int age;
    private int pickupDelay;
    private UUID thrower;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        m_6034_(x, y, z);
        this.item = stack;
        m_20334_(f_19796_.m_188500_() * 0.2D - 0.1D, 0.2D, f_19796_.m_188500_() * 0.2D - 0.1D);
    }

    public ItemStack m_32055_() { return item; }

    public void m_32010_(int ticks) { this.pickupDelay = ticks; }

    public boolean m_32063_() { return pickupDelay > 0; }

    public void m_32052_(UUID thrower) { this.thrower = thrower; }

    @Override
    public void m_8119_() {
        if (item.m_41619_()) {
            m_146870_();
            return;
        }
        super.m_8119_();
        if (pickupDelay > 0 && pickupDelay != 32767)
            pickupDelay--;
        m_20256_(m_20184_().m_82520_(0.0D, -0.04D, 0.0D));
        m_6478_(MoverType.SELF, m_20184_());
        float friction = m_20096_() ? 0.54F : 0.98F;
        Vec3 delta = m_20184_();
        m_20334_(delta.f_82479_ * friction, delta.f_82480_ * 0.98D * (m_20096_() ? -0.5D : 1.0D), delta.f_82481_ * friction);
        // Every stack despawns after 6000 ticks in this stub, while Minecraft leaves an age of
        // -32768 unchanged so that such an item never despawns.
        if (++age >= 6000)
            m_146870_();
    }
}
