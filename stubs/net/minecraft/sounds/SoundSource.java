// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.sounds;

/**
 * Minecraft also has RECORDS, WEATHER, AMBIENT and VOICE.
 */
public enum SoundSource { MASTER, MUSIC, BLOCKS, HOSTILE, NEUTRAL, PLAYERS }
