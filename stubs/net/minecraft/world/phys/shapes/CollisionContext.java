// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.phys.shapes;

/** Who a collision shape is asked for; the stand-in never distinguishes callers. */
public interface CollisionContext {
    static CollisionContext m_82749_() {
        return Empty.INSTANCE;
    }

    final class Empty implements CollisionContext {
        static final Empty INSTANCE = new Empty();
    }
}
