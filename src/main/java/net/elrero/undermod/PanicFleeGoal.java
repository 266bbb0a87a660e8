/*
 * A panic goal that flees from the entity that last hurt the mob. The position check picks a land
 * spot away from that attacker, falling back to any nearby land spot. It stores either a path or
 * only the target coordinates, and the start step follows whichever was stored. The path is
 * cleared on stop.
 */
package net.elrero.undermod;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

class PanicFleeGoal extends PanicGoal{

    private Path path;

    public PanicFleeGoal(PathfinderMob atItemCarryingAnimal, double v) {
        super(atItemCarryingAnimal, v);
    }

    @Override
    protected boolean m_25702_() {
        if (this.f_25684_.m_21188_() == null) {
            return false;
        } else {
            Vec3 vec3 = null;

            LivingEntity living = this.f_25684_.m_21188_();
            vec3 = LandRandomPos.m_148521_(this.f_25684_, 16, 7, living.m_20182_());
            if (vec3 == null) {
                vec3 = LandRandomPos.m_148488_(this.f_25684_, 5, 4);
                if (vec3 == null) {
                    return false;
                }
            }

            // d is the attacker's squared distance to the spot. If d is below 3.5 (about 1.9
            // blocks) or less than the mob's own squared distance, no path is built and only the
            // coordinates are stored.
            double d = living.m_20275_(vec3.f_82479_, vec3.f_82480_, vec3.f_82481_);

            if(d < 3.5f || d < living.m_20280_(this.f_25684_)){
                f_25686_ = vec3.m_7096_();
                f_25687_ = vec3.m_7098_();
                f_25688_ = vec3.m_7094_();
                return true;
            }

            // A path is built only for spots that are farther from the attacker. If building the
            // path fails, the coordinates are kept instead, and the method still reports success.
            path = this.f_25684_.m_21573_().m_26524_(vec3.f_82479_, vec3.f_82480_, vec3.f_82481_, 0);
            if(path == null){
                f_25686_ = vec3.m_7096_();
                f_25687_ = vec3.m_7098_();
                f_25688_ = vec3.m_7094_();
            }

            return true;
        }
    }

    @Override
    public void m_8041_() {
        super.m_8041_();
        this.path = null;
    }

    public void m_8056_() {
        if (this.path != null)
            this.f_25684_.m_21573_().m_26536_(path, f_25685_);
        else {
            this.f_25684_.m_21573_().m_26519_(this.f_25686_, this.f_25687_, this.f_25688_, f_25685_);
        }
        this.f_25689_ = true;
    }
}
