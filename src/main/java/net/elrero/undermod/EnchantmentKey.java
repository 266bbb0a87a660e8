package net.elrero.undermod;

/**
 * Holder for enchantment identifiers; the static keys start null and must be assigned before use.
 */
public class EnchantmentKey
{
    public static EnchantmentKey ENCHANTMENT_KEY_0;
    public static EnchantmentKey ENCHANTMENT_KEY_1;
    public static EnchantmentKey ENCHANTMENT_KEY_2;
    public static EnchantmentKey ENCHANTMENT_KEY_3;
    public static EnchantmentKey ENCHANTMENT_KEY_4;
    public static EnchantmentKey ENCHANTMENT_KEY_5;
    public static EnchantmentKey ENCHANTMENT_KEY_6;
    public static EnchantmentKey ENCHANTMENT_KEY_7;
    public static EnchantmentKey ENCHANTMENT_KEY_8;
    public static EnchantmentKey ENCHANTMENT_KEY_9;
    public static EnchantmentKey ENCHANTMENT_KEY_10;
    public static EnchantmentKey ENCHANTMENT_KEY_11;
    public static EnchantmentKey ENCHANTMENT_KEY_12;
    public static EnchantmentKey ENCHANTMENT_KEY_13;
    public static EnchantmentKey ENCHANTMENT_KEY_14;
    public static EnchantmentKey ENCHANTMENT_KEY_15;
    public static EnchantmentKey ENCHANTMENT_KEY_16;
    public static EnchantmentKey ENCHANTMENT_KEY_17;
    public static EnchantmentKey ENCHANTMENT_KEY_18;
    public static EnchantmentKey ENCHANTMENT_KEY_19;
    public static EnchantmentKey ENCHANTMENT_KEY_20;
    public static EnchantmentKey ENCHANTMENT_KEY_21;
    public static EnchantmentKey ENCHANTMENT_KEY_22;
    public static EnchantmentKey ENCHANTMENT_KEY_23;
    public static EnchantmentKey ENCHANTMENT_KEY_24;
    public static EnchantmentKey ENCHANTMENT_KEY_25;
    public static EnchantmentKey ENCHANTMENT_KEY_26;
    public static EnchantmentKey ENCHANTMENT_KEY_27;
    public static EnchantmentKey ENCHANTMENT_KEY_28;
    public static EnchantmentKey ENCHANTMENT_KEY_29;
    public static EnchantmentKey ENCHANTMENT_KEY_30;
    public static EnchantmentKey ENCHANTMENT_KEY_31;
    public static EnchantmentKey ENCHANTMENT_KEY_32;
    public static EnchantmentKey ENCHANTMENT_KEY_33;
    public static EnchantmentKey ENCHANTMENT_KEY_34;
    public static EnchantmentKey ENCHANTMENT_KEY_35;
    public static EnchantmentKey ENCHANTMENT_KEY_36;
    public static EnchantmentKey ENCHANTMENT_KEY_37;
    public static EnchantmentKey ENCHANTMENT_KEY_38;
    public static EnchantmentKey ENCHANTMENT_KEY_39;
    public static EnchantmentKey ENCHANTMENT_KEY_40;
    public static EnchantmentKey ENCHANTMENT_KEY_41;
    /**
     * Identifier string stored as given; null is not rejected.
     */
    private final String id;

    public EnchantmentKey(String id)
    {
        this.id = id;
    }

    public String getId()
    {
        return id;
    }
}
