package net.elrero.undermod;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;

/**
 * Moves the leech, and keeps its synced flags in step with where it is: the swimming flag is set
 * while it is out of water (its readers take it so: CreatureModel plays the ground animations and
 * m_6336_ drops the water mob type while it is set, and LeechLeapGoal launches its high leap at a
 * target on the bank while it is clear), and the leaping flag is cleared when a leap has landed.
 * In water it swims straight at the wanted point, rising or sinking as it goes; on land the vanilla
 * walking control runs.
 */
class LeechMoveControl extends MoveControl {
    private final Leech leech;

    public LeechMoveControl(Leech leech) {
        super(leech);
        this.leech = leech;
    }

    @Override
    public void m_8126_() {
        // This runs first on every tick, so the flag always reflects this tick's water state
        // before any movement.
        this.leech.setSwimming(!this.leech.m_20069_());
        // A leap is over once the leech is back on ground or in water and no longer rising; the
        // tick of the launch itself still moves upward, so it does not end the leap.
        if (this.leech.isLeaping() && (this.leech.m_20096_() || this.leech.m_20069_()) && this.leech.m_20184_().f_82480_ <= 0.0D) {
            // The condition is checked every tick, so a leap ends on the first grounded or wet
            // tick with no upward motion.
            this.leech.setLeaping(false);
        }

        // Out of water, the vanilla control does all the moving.
        if (!this.leech.m_20069_()) {
            super.m_8126_();
            return;
        }

        // In water the leech stops when it has no path or nowhere to go.
        if (this.f_24981_ != MoveControl.Operation.MOVE_TO || this.leech.m_21573_().m_26571_()) {
            // A speed of zero lets the leech drift in water instead of keeping its last push.
            this.leech.m_7910_(0.0F);
            return;
        }

        // The speed is the control's speed factor times the entity's attribute value.
        float speed = (float) (this.f_24978_ * this.leech.m_21133_(Attributes.f_22279_));
        this.leech.m_7910_(speed);
        double dx = this.f_24975_ - this.leech.m_20185_();
        double dy = this.f_24976_ - this.leech.m_20186_();
        double dz = this.f_24977_ - this.leech.m_20189_();
        // dy / distance lies in [-1, 1], so the vertical push never exceeds a tenth of the speed.
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // This guard keeps the division away from zero when the leech is already at the point.
        if (distance > 1.0E-4D) {
            // The vertical push is the share of the way that is up or down, at a tenth of the
            // speed: a point straight above gives speed * 0.1 per tick.
            this.leech.m_20256_(this.leech.m_20184_().m_82520_(0.0D, speed * (dy / distance) * 0.1D, 0.0D));
        }
        // With no horizontal offset there is no heading to turn to, so the yaw is left as it is.
        if (dx != 0.0D || dz != 0.0D) {
            // Turns at most 90 degrees a tick toward the point; yaw 0 faces +Z.
            float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
            this.leech.m_146922_(this.m_24991_(this.leech.m_146908_(), yaw, 90.0F));
            // The new yaw is copied into f_20883_ as well.
            this.leech.f_20883_ = this.leech.m_146908_();
        }
    }
}
