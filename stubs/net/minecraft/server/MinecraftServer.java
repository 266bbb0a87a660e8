// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;

/**
 * A server: its levels by dimension, the registries, the commands (made on first use, which posts
 * RegisterCommandsEvent), and the console it reports to (standard output).
 */
public class MinecraftServer implements CommandSource {
    private final RegistryAccess registryAccess = new RegistryAccess() {
    };
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private Commands commands;

    public MinecraftServer() {
    }

    /** Makes the level of a dimension from a seed and a generator and adds it to this server. */
    public ServerLevel createLevel(ResourceKey<Level> dimension, long seed, ChunkGenerator generator) {
        ServerLevel level = new ServerLevel(this, seed, dimension, generator);
        levels.put(dimension, level);
        return level;
    }

    public RegistryAccess m_206579_() {
        return registryAccess;
    }

    @Nullable
    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }

    public Commands m_129892_() {
        if (commands == null)
            commands = new Commands();
        return commands;
    }

    /** The permission level of operators. */
    public int m_7034_() {
        return 4;
    }

    /** One server tick: every level ticks. */
    public void m_5705_(BooleanSupplier hasTimeLeft) {
        // Only ticks each level and ignores hasTimeLeft; Minecraft's server tick also handles
        // players, connections and autosave.
        for (ServerLevel level : levels.values())
            level.m_8793_(hasTimeLeft);
    }

    @Override
    public void m_213846_(Component message) {
        // Prints to standard output; Minecraft logs the message instead.
        System.out.println(message.getString());
    }
}
