// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.network.chat;

public class ComponentUtils {
    /** The component between square brackets. */
    public static MutableComponent m_130748_(Component component) {
        // Literal brackets, unlike Minecraft, which uses a translation.
        return Component.m_237113_("[").m_7220_(component).m_7220_(Component.m_237113_("]"));
    }
}
