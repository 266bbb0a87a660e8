/*
 * Math helpers that turn a mob's look target into yaw and pitch in radians. They also apply a
 * model part's offset and rotations to a pose stack.
 */
package net.elrero.undermod;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;

public class LookAngleUtil {
    /**
     * Returns null when the look control has no target. Otherwise, origin is the mob's position at
     * eye height, and target is the look control's wanted point.
     */
    public static Vector2 computeLookAngles(Mob mob){
        if(!mob.m_21563_().m_186069_())
            return null;

        MutableVector origin = new MutableVector(mob.m_20185_(), mob.m_20188_(), mob.m_20189_());
        MutableVector target = new MutableVector(mob.m_21563_().m_24969_(), mob.m_21563_().m_24970_(), mob.m_21563_().m_24971_());

        return new Vector2(yaw(origin, target), pitch(origin, target));
    }

    public static float pitch(MutableVector origin, MutableVector target){
        MutableVector diff = MutableVector.difference(target, origin);

        // r is the horizontal distance. The pitch is the negated atan2 of the rise over r, so a
        // target 1 up and 1 across gives about -0.785.
        double r = Mth.m_14116_((float)(diff.getVecX() * diff.getVecX() + diff.getVecZ() * diff.getVecZ()));
        return (float) -Mth.m_14136_(diff.getVecY(), r);
    }

    public static float yaw(MutableVector origin, MutableVector target){
        double d = target.getVecX() - origin.getVecX();

        // Takes atan2 of the z gap over the x gap, minus a quarter turn. A target straight along
        // +z gives π/2 minus π/2, which is 0.
        return (float)(Mth.m_14136_(target.getVecZ() - origin.getVecZ(), d) - 1.5707963267948966);
    }


    public static void applyPartTransform(PoseStack pPoseStack, ModelPart pPart) {

        // Offsets are divided by 16. The part's z, y and x rotations are then applied in that
        // order; reordering them changes the result, since rotations do not commute.
        pPoseStack.m_252880_(pPart.f_104200_ / 16.0F, pPart.f_104201_ / 16.0F, pPart.f_104202_ / 16.0F);

        pPoseStack.m_252781_(Axis.f_252403_.m_252961_(pPart.f_104205_));
        pPoseStack.m_252781_(Axis.f_252436_.m_252961_(pPart.f_104204_));
        pPoseStack.m_252781_(Axis.f_252529_.m_252961_(pPart.f_104203_));

    }
}
