// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.util;

public class FastColor {
    public static class ARGB32 {
        /** Packs alpha, red, green, blue (0-255 each) into 0xAARRGGBB. */
        public static int m_13660_(int alpha, int red, int green, int blue) {
            return alpha << 24 | red << 16 | green << 8 | blue;
        }
    }
}
