// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.Ingredient;

/** Follows the nearest player within 10 blocks who holds a tempting item. */
public class TemptGoal extends Goal {
    private final PathfinderMob mob;
    private final double speedModifier;
    private final Ingredient items;
    private final boolean canScare;
    private Player player;
    private int calmDown;

    public TemptGoal(PathfinderMob mob, double speedModifier, Ingredient items, boolean canScare) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.items = items;
        // canScare is never read here; in Minecraft it lets the goal stop when the player moves
        // sharply.
        this.canScare = canScare;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (calmDown > 0) {
            calmDown--;
            return false;
        }
        player = null;
        // Only the main hand is tested, while Minecraft also accepts an item in the off hand.
        for (Player candidate : mob.m_9236_().m_45976_(Player.class, mob.m_20191_().m_82377_(10.0D, 7.0D, 10.0D)))
            if (!candidate.m_5833_() && items.test(candidate.m_21205_()) && (player == null || mob.m_20280_(candidate) < mob.m_20280_(player)))
                player = candidate;
        return player != null;
    }

    @Override
    public void m_8041_() {
        player = null;
        mob.m_21573_().m_26573_();
        calmDown = 100;
    }

    @Override
    public void m_8037_() {
        mob.m_21563_().m_24960_(player, 30.0F, 30.0F);
        if (mob.m_20280_(player) < 6.25D)
            mob.m_21573_().m_26573_();
        else
            mob.m_21573_().m_5624_(player, speedModifier);
    }
}
