// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.client.resources;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;

import net.minecraft.resources.ResourceLocation;

import java.util.Locale;
import java.util.Map;

/** Player skins; the stand-in has no session service, so profiles carry no textures. */
public class SkinManager {
    public Map<MinecraftProfileTexture.Type, MinecraftProfileTexture> m_118815_(GameProfile profile) {
        return Map.of();
    }

    /** Location under which a downloaded texture is registered. */
    public ResourceLocation m_118825_(MinecraftProfileTexture texture, MinecraftProfileTexture.Type type) {
        // Downloads nothing; Minecraft names it by texture hash.
        return new ResourceLocation("minecraft", "skins/" + type.name().toLowerCase(Locale.ROOT) + "/" + Integer.toHexString(System.identityHashCode(texture)));
    }
}
