// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.entity.npc;

/** A villager job, known by its name. */
public class VillagerProfession {
    public static final VillagerProfession f_35588_ = new VillagerProfession("cartographer");
    public static final VillagerProfession f_35589_ = new VillagerProfession("cleric");

    private final String name;

    public VillagerProfession(String name) {
        this.name = name;
    }

    @Override
    public String toString() { return name; }
}
