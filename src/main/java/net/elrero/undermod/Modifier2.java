/*
 * Abstract modifier with preset factories, each naming a fixed value range and delegating to
 * createRange; subclasses supply copy and the conversion to an entry for a given chance.
 */
package net.elrero.undermod;

public abstract class Modifier2 {

    public static Modifier2 createStrong(){return createRange(70,100);}

    public static Modifier2 createModerate(){return createRange(60,100);}

    public static Modifier2 createRare(){return createRange(20,50);}

    public static Modifier2 createScarce(){return createRange(1,30);}

    public static Modifier2 createAll(){return createRange(1,110);}

    public static Modifier2 createCommon(){return createRange(20,100);}

    public static Modifier2 createUncommon(){return createRange(10,70);}
    public static Modifier2 createAlmostAll(){return createRange(80,110);}

    public static Modifier2 createBroad(){return createRange(25,120);}

    public static Modifier2 createRange(int bottom, int top){
        // Builds an EnchantmentEntry whose value is hashed from the position shifted by (10, -11,
        // 101) times rand and bounded by bottom and top, with the midpoint as default:
        // createStrong gives (70+100)/2 = 85.
        return new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_UM_MDPR,
                (pos, rand) -> {
                    return (int)Vectors.hashAt(0,
                            BlockVector.sum(pos, new BlockVector(10*rand, -11*rand, 101*rand)),
                            bottom, top);
                },
                (bottom + top)/2);
    }

    abstract public EnchantmentEntry toModifierEntry(float chance);

    public abstract Modifier2 copy();
}
