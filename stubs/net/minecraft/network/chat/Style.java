// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** Immutable text style: color, click event, hover event. */
public class Style {
    public static final Style f_131099_ = new Style(null, null, null);

    /**
     * Unlike Minecraft's Style, equality here is identity, and bold, italic, font and the other
     * formats are not held.
     */
    private final ChatFormatting color;
    private final ClickEvent clickEvent;
    private final HoverEvent hoverEvent;

    private Style(ChatFormatting color, ClickEvent clickEvent, HoverEvent hoverEvent) {
        this.color = color;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    public ClickEvent m_131182_() {
        return clickEvent;
    }

    public HoverEvent m_131186_() {
        return hoverEvent;
    }

    public Style m_131140_(ChatFormatting color) {
        return new Style(color, clickEvent, hoverEvent);
    }

    public Style m_131142_(ClickEvent clickEvent) {
        return new Style(color, clickEvent, hoverEvent);
    }

    public Style m_131144_(HoverEvent hoverEvent) {
        return new Style(color, clickEvent, hoverEvent);
    }
}
