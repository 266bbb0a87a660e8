// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.entity;

/** f_21640_ undefined, f_21641_ undead, f_21644_ water. */
public enum MobType { f_21640_, f_21641_, f_21644_ }
