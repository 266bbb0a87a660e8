// Stand-in for Forge: only what Undermod calls, written from its callers.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
