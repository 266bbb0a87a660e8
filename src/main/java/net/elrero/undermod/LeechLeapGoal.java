/*
 * Runs a leap attack in three stages. First comes a 10-tick windup spent facing the target. Then a
 * launch sets the leech's velocity toward the target and sets its leaping flag. Finally an
 * airborne phase bends the velocity toward the target's eyes and strikes at most once through
 * tryAttack. m_8056_ and m_8041_ reset the state, except targetInRange, which m_8036_ sets just
 * before m_8056_ runs.
 */
package net.elrero.undermod;

import java.util.EnumSet;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.Goal.Flag;
import net.minecraft.world.entity.ai.goal.LeapAtTargetGoal;
import net.minecraft.world.phys.Vec3;

class LeechLeapGoal extends LeapAtTargetGoal {
    private final Leech leech;
    private boolean launched;
    private int leapTimer;
    private boolean hitLanded;
    private boolean targetInRange;
    private boolean reachedApex;
    private boolean finished;

    public LeechLeapGoal(Leech leech) {
        // 0 is the vertical value handed to the superclass. The launch below sets its own.
        super(leech, 0.0F);
        this.leech = leech;
        this.m_7021_(EnumSet.of(Flag.JUMP, Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (!this.leech.m_20197_().isEmpty()) {
            return false;
        } else {
            LivingEntity livingentity = this.leech.m_5448_();
            if (livingentity == null) {
                return false;
            } else {
                // The result of this call is not used.
                livingentity.m_20075_();
                if (livingentity.m_20069_()){
                    return false;
                } else {
                    if (leech.isSwimming()) {
                        // In water only one check in ten goes on to the superclass test, and this
                        // branch never sets targetInRange.
                        return leech.m_217043_().m_188503_(10) != 0 ? false : super.m_8036_();
                    } else {
                        // On land the target must be within a squared distance of 9 (3 blocks) and
                        // a one-in-five roll must pass.
                        if (livingentity.m_20238_(this.leech.m_20182_()) < 9.0D && this.leech.m_217043_().m_188503_(5) == 0) {
                            this.targetInRange = true;
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
            }
        }
    }

    public boolean m_8045_() {
        // Runs through the windup while there is a target, then until the leech is back on the
        // ground or finished is set.
        return (this.launched ? !this.leech.m_20096_() : this.leech.m_5448_() != null) && !this.finished;
    }

    public void m_8056_() {
        // Sets 10 ticks of windup before the launch. targetInRange is left alone because m_8036_
        // already set it for this run.
        this.leapTimer = 10;
        this.launched = false;
        this.hitLanded = false;
        this.reachedApex = false;
        this.finished = false;
    }

    /**
     * Turns angle toward targetAngle by at most maxIncrease degrees after wrapping the gap. For
     * example, turning 10 toward 50 with a limit of 30 gives 40.
     */
    protected float rotateTowards(float angle, float targetAngle, float maxIncrease) {
        float f = Mth.m_14177_(targetAngle - angle);
        f = Mth.m_14036_(f, -maxIncrease, maxIncrease);
        return angle + f;
    }

    @Override
    public void m_8037_() {
        super.m_8037_();
        LivingEntity livingentity = this.leech.m_5448_();
        if (livingentity != null) {
            LookControl lookcontrol = this.leech.m_21563_();
            lookcontrol.m_24960_(livingentity, 30.0F, 30.0F);
            // Keeps m_146922_ equal to m_6080_ on every tick of the goal.
            this.leech.m_146922_(this.leech.m_6080_());
            if (this.leapTimer > 0) {
                --this.leapTimer;
            }
            // leapTimer reaches 0 on the tenth tick, and the launch happens on that same tick.
            if (this.leapTimer <= 0) {
                if (!this.launched) {
                    Vec3 velocity = this.leech.m_20184_();
                    Vec3 targetDelta = new Vec3(livingentity.m_20185_() - this.leech.m_20185_(), 0.0D, livingentity.m_20189_() - this.leech.m_20189_());
                    // Normalising is skipped when the target sits almost straight above or below,
                    // which leaves a near-zero push. Example: a target 3 blocks east and 4 north,
                    // with no current velocity, gives a length of 5, a unit vector of (0.6, -0.8)
                    // and a horizontal velocity of (0.48, -0.64).
                    if (targetDelta.m_82556_() > 1.0E-7D) {
                        targetDelta = targetDelta.m_82541_().m_82490_(0.8D).m_82549_(velocity.m_82490_(0.15D));
                    }
                    float f = 0.3F;
                    if (!leech.isSwimming()) {
                        // Vertical launch speed is 0.3 in water. On land it is 0.7 when the target
                        // stands more than one block higher, and 0.45 otherwise.
                        f = livingentity.m_20186_() - this.leech.m_20186_() > 1.0D ? 0.7F : 0.45F;
                    }
                    this.leech.m_20334_(targetDelta.f_82479_, f, targetDelta.f_82481_);
                    this.leech.setLeaping(true);
                    this.launched = true;
                }
                // reachedApex needs a tick with the swimming flag set. finished then needs a later
                // tick without it, and m_8045_ uses finished to end the goal.
                if (this.targetInRange) {
                    if (leech.isSwimming()) {
                        this.reachedApex = true;
                    } else {
                        if (this.reachedApex) {
                            this.finished = true;
                        }
                    }

                    Vec3 vec31 = new Vec3(livingentity.m_20185_() - this.leech.m_20185_(), livingentity.m_20188_() - this.leech.m_20186_(), livingentity.m_20189_() - this.leech.m_20189_());
                    // Each tick adds one sixteenth of the gap to the target's eye height. A target
                    // 4 blocks away adds 0.25 per tick on that axis.
                    this.leech.m_20256_(this.leech.m_20184_().m_82520_(vec31.f_82479_ / 16, vec31.f_82480_ / 16, vec31.f_82481_ / 16));
                    // hitLanded limits each leap to one attack that came within range.
                    if (!this.hitLanded && this.leech.tryAttack(livingentity, livingentity.m_20238_(this.leech.m_20182_()))) {
                        this.hitLanded = true;
                    }
                }
            }
        }
    }

    @Override
    public void m_8041_() {
        // launched goes back to false, so m_8045_ checks the target again on the next run.
        super.m_8041_();
        this.launched = false;
        this.targetInRange = false;
        this.hitLanded = false;
        this.reachedApex = false;
        this.finished = false;
    }
}
