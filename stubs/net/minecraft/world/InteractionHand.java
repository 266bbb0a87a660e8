// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
