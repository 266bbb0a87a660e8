// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft;

import java.util.function.Consumer;

public class Util {
    /** Runs the initializer on the object and returns it. */
    public static <T> T m_137469_(T object, Consumer<? super T> initializer) {
        initializer.accept(object);
        return object;
    }
}
