// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.material;

/** The colour a block shows on maps. */
public class MapColor {
    public static final MapColor f_283808_ = new MapColor(0, 0);
    public static final MapColor f_283825_ = new MapColor(13, 0x8F7748);
    public static final MapColor f_283875_ = new MapColor(59, 0x646464);
    public static final MapColor f_283906_ = new MapColor(6, 0xA7A7A7);
    public static final MapColor f_283927_ = new MapColor(29, 0x191919);
    public static final MapColor f_283947_ = new MapColor(11, 0x707070);

    private final int id;
    private final int color;

    private MapColor(int id, int color) {
        this.id = id;
        this.color = color;
    }
}
