// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public class Musics {
    /** createGameMusic: plays between 10 and 20 minutes apart without cutting the current track. */
    public static Music m_263184_(Holder<SoundEvent> event) {
        return new Music(event, 12000, 24000, false);
    }
}
