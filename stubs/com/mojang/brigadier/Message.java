// Stand-in for Mojang's brigadier: only what Undermod calls, written from its callers.
package com.mojang.brigadier;

/** Text of a command error or feedback (Minecraft's Component is one). */
public interface Message {
    String getString();
}
