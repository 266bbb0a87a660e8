/*
 * Carries a command string from a client to the server and runs it there as the sending player,
 * with a permission level taken from that player. decode must read the string back exactly as
 * encode writes it. handle queues the work, and inside that task it drops the packet when there is
 * no sending player or no server. Otherwise it builds a CommandSourceStack from the player and the
 * server and passes it, with the command, to the server's command dispatcher.
 */
package net.elrero.undermod;

import java.util.function.Supplier;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec2;
import net.minecraftforge.network.NetworkEvent;

public class CommandPacket {
    private final String command;

    public CommandPacket(String string){
        this.command=string;
    }

    public static void encode(CommandPacket packet, FriendlyByteBuf buffer){
        buffer.m_130070_(packet.command);

    }

    public static CommandPacket decode(FriendlyByteBuf buffer){
        return  new CommandPacket(buffer.m_130277_());
    }

    public static void handle(CommandPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();

        // The queued task runs on the main game thread instead of the network thread, so the
        // sender and server lookups below happen there.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();

            if (player == null)
                return;

            MinecraftServer server = player.m_20194_();
            if (server == null)
                return;

            // Run the command
            server.m_129892_().m_230957_(
                    new CommandSourceStack(server, player.m_20182_(), new Vec2(0.0F, 0.0F), player.m_284548_(), permissionLevelOf(player), player.m_7755_().getString(), Component.m_237113_(player.m_7755_().getString()), server, player),
                    packet.command);
        });
        // The packet is marked handled straight away, outside the task, so it still counts as
        // handled when the task later returns early.
        context.setPacketHandled(true);
    }

    /**
     * Counts down from 2 and returns the first level at which player.m_20310_ passes, or 0 if none
     * does. For example, a player who passes at 1 but not at 2 gets 1. The result is never above
     * 2, so no command runs here with a higher level.
     */
    private static int permissionLevelOf(ServerPlayer player) {
        int level = 2;
        while (level > 0 && !player.m_20310_(level))
            --level;
        return level;
    }
}
