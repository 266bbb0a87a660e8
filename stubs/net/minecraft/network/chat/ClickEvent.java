// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.network.chat;

public class ClickEvent {
    private final Action action;
    private final String value;

    public ClickEvent(Action action, String value) {
        this.action = action;
        this.value = value;
    }

    public Action m_130622_() {
        return action;
    }

    public String m_130623_() {
        return value;
    }

    public static enum Action {
        SUGGEST_COMMAND
    }
}
