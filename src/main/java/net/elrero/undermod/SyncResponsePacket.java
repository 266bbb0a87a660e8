/*
 * An empty server-to-client packet whose arrival opens a DebugExplorerScreen. handle ignores it
 * unless it was received on the client. It queues the screen change as main-thread work instead of
 * running it on the network thread.
 */
package net.elrero.undermod;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

public class SyncResponsePacket {
    public void encode(FriendlyByteBuf buffer) {
        //nothing to send
    }

    public static SyncResponsePacket decode(FriendlyByteBuf buffer) {
        return new SyncResponsePacket();
    }

    public static void handle(SyncResponsePacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();

        if (!context.getDirection().getReceptionSide().isClient())
            return;

        context.enqueueWork(() -> openScreen(packet));
        context.setPacketHandled(true);

    }

    /**
     * Marked client-only, so it must be reached only from the client-side branch of handle. Each
     * call builds a new DebugExplorerScreen and passes it to m_91152_.
     */
    @OnlyIn(Dist.CLIENT)
    public static void openScreen(SyncResponsePacket packet){
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.m_91152_(new DebugExplorerScreen());
    }
}
