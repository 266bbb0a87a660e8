// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** Turns the mob head toward a point for a couple of ticks after each request. */
public class LookControl {
    protected final Mob f_24937_;
    private float yMaxRotSpeed;
    private float xMaxRotAngle;
    private int lookAtCooldown;
    private double wantedX;
    private double wantedY;
    private double wantedZ;

    public LookControl(Mob mob) {
        this.f_24937_ = mob;
    }

    /** setLookAt an entity (its eyes), with turn speed limits. */
    public void m_24960_(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
        m_24950_(entity.m_20185_(), entity.m_20188_(), entity.m_20189_(), yMaxRotSpeed, xMaxRotAngle);
    }

    public void m_24950_(double x, double y, double z, float yMaxRotSpeed, float xMaxRotAngle) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.yMaxRotSpeed = yMaxRotSpeed;
        this.xMaxRotAngle = xMaxRotAngle;
        this.lookAtCooldown = 2;
    }

    /** isLookingAtTarget: a look request is still active. */
    public boolean m_186069_() { return lookAtCooldown > 0; }

    public double m_24969_() { return wantedX; }

    public double m_24970_() { return wantedY; }

    public double m_24971_() { return wantedZ; }

    /** tick */
    public void m_8128_() {
        if (lookAtCooldown > 0) {
            lookAtCooldown--;
            double dx = wantedX - f_24937_.m_20185_();
            double dz = wantedZ - f_24937_.m_20189_();
            // Only yaw turns here; Minecraft also turns pitch.
            float yaw = (float) (Mth.m_14136_(dz, dx) * (180F / Math.PI)) - 90.0F;
            float diff = Mth.m_14036_(Mth.m_14177_(yaw - f_24937_.m_6080_()), -yMaxRotSpeed, yMaxRotSpeed);
            f_24937_.m_5616_(Mth.m_14177_(f_24937_.m_6080_() + diff));
        } else {
            // The head snaps to the body at once; Minecraft turns it at most 10 degrees a tick.
            f_24937_.m_5616_(f_24937_.f_20883_);
        }
    }
}
