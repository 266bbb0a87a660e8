// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.client;

/** A named key binding with its GLFW key code and category. */
public class KeyMapping {
    private final String name;
    private final int key;
    private final String category;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.key = keyCode;
        this.category = category;
    }

    /** Whether the pressed key is this binding's key. */
    public boolean m_90832_(int keyCode, int scanCode) {
        return keyCode == key;
    }

    @Override
    public String toString() {
        return name + "=" + key + " (" + category + ")";
    }
}
