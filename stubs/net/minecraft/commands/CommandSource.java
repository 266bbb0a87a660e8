// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

/** Where command feedback is shown: the server console, a player. */
public interface CommandSource {
    /** sendSystemMessage */
    void m_213846_(Component message);
}
