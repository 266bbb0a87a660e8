// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

/** The player controlled on this client. */
public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, BlockPos pos, GameProfile profile) {
        super(level, pos, 0.0F, profile);
    }

    /** Closes the open container screen. */
    public void m_6915_() {
        // Sends no close packet, unlike Minecraft.
        Minecraft.m_91087_().m_91152_(null);
    }
}
