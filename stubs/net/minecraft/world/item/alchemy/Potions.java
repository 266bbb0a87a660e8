// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.item.alchemy;

/** The vanilla potions Undermod names; each name is read from the mod's key for it (ModItemMappings). */
public class Potions {
    /**
     * These potions carry only a name and no effects, and no registry holds them, unlike
     * Minecraft's.
     */
    public static final Potion f_43582_ = new Potion("harming");
    public static final Potion f_43583_ = new Potion("strong_harming");
    public static final Potion f_43584_ = new Potion("poison");
    public static final Potion f_43587_ = new Potion("regeneration");
    public static final Potion f_43590_ = new Potion("strength");
    public static final Potion f_43593_ = new Potion("weakness");
    public static final Potion f_43595_ = new Potion("luck");
    public static final Potion f_43596_ = new Potion("slow_falling");
    public static final Potion f_43599_ = new Potion("water");
    public static final Potion f_43600_ = new Potion("mundane");
    public static final Potion f_43601_ = new Potion("thick");
    public static final Potion f_43602_ = new Potion("awkward");
    public static final Potion f_43603_ = new Potion("night_vision");
    public static final Potion f_43605_ = new Potion("invisibility");
    public static final Potion f_43607_ = new Potion("leaping");
    public static final Potion f_43610_ = new Potion("fire_resistance");
    public static final Potion f_43612_ = new Potion("swiftness");
    public static final Potion f_43615_ = new Potion("slowness");
    public static final Potion f_43618_ = new Potion("turtle_master");
    public static final Potion f_43621_ = new Potion("water_breathing");
    public static final Potion f_43623_ = new Potion("healing");
}
