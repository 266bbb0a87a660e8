// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.item;

public enum Rarity { COMMON, UNCOMMON, RARE, EPIC }
