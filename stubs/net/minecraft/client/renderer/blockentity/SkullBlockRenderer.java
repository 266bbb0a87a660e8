// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.SkullBlock;

import java.util.HashMap;
import java.util.Map;

/**
 * The map starts empty here; Minecraft prefills the vanilla skull types.
 */
public class SkullBlockRenderer {
    /** Skin texture of each skull type; mods add their types. */
    public static final Map<SkullBlock.Type, ResourceLocation> f_112519_ = new HashMap<>();
}
