// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.block.entity;

import net.minecraft.network.chat.Component;

/** The four lines of one side of a sign. */
public class SignText {
    private final Component[] messages = {Component.m_237119_(), Component.m_237119_(), Component.m_237119_(), Component.m_237119_()};

    /** Sets the line and returns this text. */
    public SignText m_276913_(int line, Component message) {
        // Changes this text in place; Minecraft returns a new copy.
        messages[line] = message;
        return this;
    }

    public Component getMessage(int line) {
        return messages[line];
    }
}
