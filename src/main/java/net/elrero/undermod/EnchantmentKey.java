/*
 * Names an enchantment by a string id, with public static fields serving as shared named keys. The
 * fields are not final and Java leaves them null until some code assigns them, so their values
 * depend on that assignment. equals and hashCode come from Object, so two keys built from the same
 * id are different keys in maps and equality checks.
 */
package net.elrero.undermod;

public class EnchantmentKey
{
    /**
     * Each field is independent; one whose name looks like a placeholder is still just another
     * mutable field with no special handling here.
     */
    public static EnchantmentKey ENCHANTMENT_NULL;
    public static EnchantmentKey ENCHANTMENT_UM_MDPR;
    public static EnchantmentKey ENCHANTMENT_VANISHING_CURSE;
    public static EnchantmentKey ENCHANTMENT_MENDING;
    public static EnchantmentKey ENCHANTMENT_UNBREAKING;
    public static EnchantmentKey ENCHANTMENT_BANE_OF_ARTHROPODS;
    public static EnchantmentKey ENCHANTMENT_FIRE_ASPECT;
    public static EnchantmentKey ENCHANTMENT_KNOCKBACK;
    public static EnchantmentKey ENCHANTMENT_LOOTING;
    public static EnchantmentKey ENCHANTMENT_SHARPNESS;
    public static EnchantmentKey ENCHANTMENT_SMITE;
    public static EnchantmentKey ENCHANTMENT_SWEEPING_EDGE;
    public static EnchantmentKey ENCHANTMENT_FLAME;
    public static EnchantmentKey ENCHANTMENT_INFINITY;
    public static EnchantmentKey ENCHANTMENT_POWER;
    public static EnchantmentKey ENCHANTMENT_PUNCH;
    public static EnchantmentKey ENCHANTMENT_MULTISHOT;
    public static EnchantmentKey ENCHANTMENT_PIERCING;
    public static EnchantmentKey ENCHANTMENT_QUICK_CHARGE;
    public static EnchantmentKey ENCHANTMENT_EFFICIENCY;
    public static EnchantmentKey ENCHANTMENT_FORTUNE;
    public static EnchantmentKey ENCHANTMENT_SILK_TOUCH;
    public static EnchantmentKey ENCHANTMENT_LUCK_OF_THE_SEA;
    public static EnchantmentKey ENCHANTMENT_LURE;
    public static EnchantmentKey ENCHANTMENT_CHANNELING;
    public static EnchantmentKey ENCHANTMENT_IMPALING;
    public static EnchantmentKey ENCHANTMENT_LOYALTY;
    public static EnchantmentKey ENCHANTMENT_RIPTIDE;
    public static EnchantmentKey ENCHANTMENT_BLAST_PROTECTION;
    public static EnchantmentKey ENCHANTMENT_BINDING_CURSE;
    public static EnchantmentKey ENCHANTMENT_FIRE_PROTECTION;
    public static EnchantmentKey ENCHANTMENT_PROTECTION;
    public static EnchantmentKey ENCHANTMENT_THORNS;
    public static EnchantmentKey ENCHANTMENT_PROJECTILE_PROTECTION;
    public static EnchantmentKey ENCHANTMENT_AQUA_AFFINITY;
    public static EnchantmentKey ENCHANTMENT_RESPIRATION;
    public static EnchantmentKey ENCHANTMENT_UNASSIGNED;
    public static EnchantmentKey ENCHANTMENT_DEPTH_STRIDER;
    public static EnchantmentKey ENCHANTMENT_FEATHER_FALLING;
    public static EnchantmentKey ENCHANTMENT_FROST_WALKER;
    public static EnchantmentKey ENCHANTMENT_SOUL_SPEED;
    public static EnchantmentKey ENCHANTMENT_LIFE_LEECH;
    /**
     * Fixed at construction and stored unchecked, null included.
     */
    private final String id;

    public EnchantmentKey(String id)
    {
        this.id = id;
    }

    /**
     * The only way to read the id; compare ids through it when two separate instances may name the
     * same enchantment.
     */
    public String getId()
    {
        return id;
    }
}
