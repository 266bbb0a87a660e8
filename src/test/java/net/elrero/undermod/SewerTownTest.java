package net.elrero.undermod;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.start.Start;
import org.junit.jupiter.api.Test;

/** A sewer town builds under the places /locate-underbiome gives: its village markers. */
class SewerTownTest {
    private static final Pattern ANSWER = Pattern.compile(".*chat\\.coordinates (-?\\d+) (-?\\d+) (-?\\d+).*");

    @Test
    void theVillageMarkersOfTheLocatedTownHoldItsSewers() {
        for (MinecraftServer server : List.of(TestHost.server(), Start.startServer(1L, 0))) {
            ServerLevel level = server.m_129783_();
            Matcher answer = ANSWER.matcher(Start.runCommand(Start.logIn(server, "Sewer", 0, 0), "/locate-underbiome sewers", 2).getSuccesses().get(0).getString());
            assertTrue(answer.matches());
            int x = Integer.parseInt(answer.group(1)), z = Integer.parseInt(answer.group(3));
            Agent town = UnderWorldSavedData.getRegionsFor(level).getAgents(RegionGenerator.getChunkGridPos(ChunkView.chunkOf(new MutableVec3i(x, z)))).getAll().stream()
                    .filter(agent -> agent instanceof TownGenerator && agent.getLowEntries().stream().anyMatch(p -> (int) p.getStart().getVecX() == x && (int) p.getStart().getVecZ() == z))
                    .findFirst().orElseThrow();
            for (Placement marker : town.getLowEntries()) {
                // The 5x5 chunks around the marker: its link group aims 10 to 30 blocks from it.
                int minX = ((int) Math.floor(marker.getStart().getVecX()) >> 4) * 16 - 32, minZ = ((int) Math.floor(marker.getStart().getVecZ()) >> 4) * 16 - 32;
                for (int i = 0; i < 5; i++)
                    for (int j = 0; j < 5; j++)
                        level.m_6325_((minX >> 4) + i, (minZ >> 4) + j);
                // They hold the town's own sewer blocks (eroded bricks, filth) below the surface.
                int walls = 0;
                for (BlockPos pos : BlockPos.m_121976_(minX, -63, minZ, minX + 79, 62, minZ + 79))
                    if (ForgeRegistries.BLOCKS.getKey(level.m_8055_(pos).m_60734_()).getNamespace().equals("undermod"))
                        walls++;
                assertTrue(walls > 64, marker.getStart() + ": " + walls + " walls");
            }
        }
    }
}
