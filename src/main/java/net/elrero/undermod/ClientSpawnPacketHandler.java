/*
 * On the client, hands the chunks carried by a ChunkPacket to the current UndermodLevelCache. This
 * happens only when a client level and a cached level both exist and UndermodLevelCache reports
 * them as the same dimension.
 */
package net.elrero.undermod;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.Level;

public class ClientSpawnPacketHandler {
    public static void handleSpawnMessage(ChunkPacket msg){
        ClientLevel clientLevel = net.minecraft.client.Minecraft.m_91087_().f_91073_;
        Level level = UndermodLevelCache.getCurrentLevel();

        if(clientLevel != null && level != null && UndermodLevelCache.isSameDimension(level, clientLevel)){
            UndermodLevelCache cache = UndermodLevelCache.getCurrentInstance();
            if(cache != null)
                cache.distributeChunks(msg.getChunks());
        }
    }
}
