// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.damagesource;

/** A kind of damage (its registry key is what DamageSource.m_276093_ compares). */
public class DamageType {}
