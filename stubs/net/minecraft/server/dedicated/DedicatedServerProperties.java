// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.server.dedicated;

/** The settings of server.properties the mod reads. */
public class DedicatedServerProperties {
    /** view-distance, in chunks. */
    public final int f_139714_;

    public DedicatedServerProperties(int viewDistance) {
        this.f_139714_ = viewDistance;
    }
}
