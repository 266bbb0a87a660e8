// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world;

public enum Difficulty { PEACEFUL, EASY, NORMAL, HARD }
