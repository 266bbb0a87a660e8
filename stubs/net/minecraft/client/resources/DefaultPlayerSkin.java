// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.client.resources;

import net.minecraft.resources.ResourceLocation;

import java.util.UUID;

public class DefaultPlayerSkin {
    /** The default skin for a player id: slim (alex) when the id's hash is odd, else wide (steve). */
    public static ResourceLocation m_118627_(UUID id) {
        return (id.hashCode() & 1) == 1
            ? new ResourceLocation("minecraft", "textures/entity/player/slim/alex.png")
            : new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png");
    }
}
