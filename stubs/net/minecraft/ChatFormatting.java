// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft;

public enum ChatFormatting {
    GREEN
}
