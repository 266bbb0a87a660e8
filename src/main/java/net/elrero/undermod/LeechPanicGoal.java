/*
 * A panic goal that starts when m_6060_ holds, or when a periodic scan finds a tagged block next
 * to the leech. It then flees to a random nearby position.
 */
package net.elrero.undermod;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

class LeechPanicGoal extends PanicGoal {
    /**
     * Starts at 1, so the first scan happens on the second call. After each scan it is set to 20
     * and counted down, so scans come every 21 calls.
     */
    private int panicCooldown = 1;

    LeechPanicGoal(Leech leech, double speedModifier) {
        super(leech, speedModifier);
    }

    public boolean m_8036_() {
        if (this.f_25684_.m_6060_()) {
            return this.pickPanicTarget();
        } else {
            if (this.panicCooldown <= 0) {
                this.panicCooldown = 20;
                BlockPos blockPos = this.f_25684_.m_20183_();
                BlockPos.MutableBlockPos mutableBlockPos = new BlockPos.MutableBlockPos();

                // Covers x and z from -2 to 2 and y from -1 to 1, 75 blocks in all. The first
                // match ends the scan.
                for (int i = -1; i <= 1; ++i) {
                    for (int j = -2; j <= 2; ++j) {
                        for (int k = -2; k <= 2; ++k) {
                            mutableBlockPos.m_122154_(blockPos, k, i, j);
                            if (this.f_25684_.m_9236_().m_8055_(mutableBlockPos).m_204336_(BlockTags.f_13076_)) {
                                return this.pickPanicTarget();
                            }
                        }
                    }
                }
            } else {
                --this.panicCooldown;
            }

            return false;
        }
    }

    private boolean pickPanicTarget() {
        // Picks a position up to 7 blocks away horizontally and 4 vertically. If none is found,
        // the superclass fallback decides.
        Vec3 vec3 = DefaultRandomPos.m_148403_(this.f_25684_, 7, 4);
        if (vec3 != null) {
            this.f_25686_ = vec3.m_7096_();
            this.f_25687_ = vec3.m_7098_();
            this.f_25688_ = vec3.m_7094_();
            return true;
        } else {
            return this.m_25702_();
        }
    }
}
