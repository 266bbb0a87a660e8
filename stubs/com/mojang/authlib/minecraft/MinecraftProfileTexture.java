// Stand-in for Mojang's authlib: only what Undermod calls, written from its callers.
package com.mojang.authlib.minecraft;

/** A texture of a player profile (skin, cape); no textures are ever downloaded here. */
public class MinecraftProfileTexture {
    public enum Type {
        SKIN, CAPE, ELYTRA
    }
}
