// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.commands.synchronization;

import com.mojang.brigadier.arguments.ArgumentType;

/** Describes an argument type for the command tree sent to clients; a template is one instance's settings. */
public interface ArgumentTypeInfo<A extends ArgumentType<?>, T extends ArgumentTypeInfo.Template<A>> {
    interface Template<A extends ArgumentType<?>> {
    }
}
