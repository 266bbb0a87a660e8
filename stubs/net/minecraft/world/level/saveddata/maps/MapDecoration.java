// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.saveddata.maps;

/** A marker drawn on a map. */
public class MapDecoration {
    /** Marker kinds with the icon index saved for them. */
    public enum Type {
        RED_X((byte) 26);

        private final byte icon;

        Type(byte icon) {
            this.icon = icon;
        }

        public byte m_77803_() {
            return icon;
        }
    }
}
