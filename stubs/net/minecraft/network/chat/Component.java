// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

import java.util.List;

/** Chat text: literal text or a translation key with arguments, a style and appended siblings. */
public interface Component extends Message {
    /** The plain text: literal text, or (no language loaded) the key followed by its arguments; then the siblings. */
    @Override
    String getString();

    Style m_7383_();

    List<Component> m_7360_();

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent m_237119_() {
        return m_237113_("");
    }
}
