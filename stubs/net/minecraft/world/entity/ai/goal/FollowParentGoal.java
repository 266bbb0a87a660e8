// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.entity.ai.goal;

import java.util.List;

import net.minecraft.world.entity.animal.Animal;

/** A baby walks after the nearest adult of its kind. */
public class FollowParentGoal extends Goal {
    private final Animal animal;
    private final double speedModifier;
    private Animal parent;
    private int timeToRecalcPath;

    public FollowParentGoal(Animal animal, double speedModifier) {
        this.animal = animal;
        this.speedModifier = speedModifier;
    }

    @Override
    public boolean m_8036_() {
        if (!animal.m_6162_())
            return false;
        List<? extends Animal> adults = animal.m_9236_().m_45976_(animal.getClass(), animal.m_20191_().m_82377_(8.0D, 4.0D, 8.0D));
        Animal nearest = null;
        for (Animal adult : adults)
            if (!adult.m_6162_() && (nearest == null || animal.m_20280_(adult) < animal.m_20280_(nearest)))
                nearest = adult;
        if (nearest == null || animal.m_20280_(nearest) < 9.0D)
            return false;
        parent = nearest;
        return true;
    }

    @Override
    public boolean m_8045_() {
        return animal.m_6162_() && parent.m_6084_() && animal.m_20280_(parent) >= 9.0D && animal.m_20280_(parent) <= 256.0D;
    }

    @Override
    public void m_8056_() { timeToRecalcPath = 0; }

    @Override
    public void m_8041_() { parent = null; }

    @Override
    public void m_8037_() {
        if (--timeToRecalcPath <= 0) {
            timeToRecalcPath = 10;
            animal.m_21573_().m_5624_(parent, speedModifier);
        }
    }
}
