// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.client;

/** Client options with their defaults. */
public class Options {
    private final OptionInstance<Integer> renderDistance = new OptionInstance<>(12);

    /** Render distance in chunks (default 12). */
    public OptionInstance<Integer> m_231984_() {
        return renderDistance;
    }
}
