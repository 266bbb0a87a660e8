// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.server.level;

import java.util.OptionalInt;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;

/** A player on the server. It holds no operator rights (permission level 0). */
public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile gameProfile) {
        super(level, new BlockPos(0, 0, 0), 0.0F, gameProfile);
        this.server = server;
    }

    @Override
    public MinecraftServer m_20194_() { return server; }

    /** serverLevel */
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    @Override
    public boolean m_20310_(int permissionLevel) { return permissionLevel <= 0; }

    /** openMenu: makes the menu, makes it current and posts PlayerContainerEvent.Open. */
    @Override
    public OptionalInt m_5893_(MenuProvider provider) {
        if (provider == null)
            return OptionalInt.empty();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(containerCounter, m_150109_(), this);
        if (menu == null)
            return OptionalInt.empty();
        // An open menu is replaced without being closed; Minecraft closes it first and sends the
        // new screen.
        this.f_36096_ = menu;
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Open(this, menu));
        return OptionalInt.of(containerCounter);
    }
}
