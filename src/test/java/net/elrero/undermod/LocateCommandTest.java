/*
 * Runs /locate-underbiome through the command dispatcher as a logged-in player and checks the
 * reply against the world-generation plan of the shared test level. A success reply is parsed with
 * a regex over the component's untranslated text. The plan's regions of the asked class in the
 * answer's grid cell must include one that contains the reported column, and none of their points
 * may be closer to the player than the reported distance. The failure cases check the exact error
 * text for an unknown name, a too-low permission level and a kind the world lacks.
 */
package net.elrero.undermod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.start.Start;
import org.junit.jupiter.api.Test;

/** /locate-underbiome typed by a logged-in player, dispatched by brigadier as the start runs it. */
class LocateCommandTest {
    /**
     * Groups are kind, x, y, z and distance; coordinates may be negative, the distance may not.
     */
    private static final Pattern ANSWER = Pattern.compile("undermod\\.commands\\.locate\\.success (\\w+) \\[chat\\.coordinates (-?\\d+) (-?\\d+) (-?\\d+)\\] (\\d+)");

    private static ServerPlayer player() {
        return Start.logIn(TestHost.server(), "Locator", 0, 0);
    }

    /**
     * The answer lies inside a region of the asked kind in the plan, and no region of that kind
     * (its village markers, or its centre at height 63 when it has none) lies nearer to the player.
     */
    private static void assertLocated(ServerPlayer player, String kind, Class<? extends Agent> type) {
        // Permission level 2; the refusal test shows level 1 is answered as an unknown command.
        CommandSourceStack source = Start.runCommand(player, "/locate-underbiome " + kind, 2);
        assertEquals(List.of(), source.getFailures(), kind);
        // Only the first success message is parsed.
        Matcher answer = ANSWER.matcher(source.getSuccesses().get(0).getString());
        assertTrue(answer.matches(), source.getSuccesses().get(0).getString());
        assertEquals(kind, answer.group(1));
        // The y group is unused: containment is judged by column alone.
        int x = Integer.parseInt(answer.group(2)), z = Integer.parseInt(answer.group(4));
        int distance = Integer.parseInt(answer.group(5));

        WorldGenCache plan = UnderWorldSavedData.getRegionsFor(TestHost.level());
        // Only agents of exactly the asked class, in the grid cell holding the answer's chunk, are
        // compared; subclasses and regions in other cells are not.
        List<Agent> regions = plan.getAgents(RegionGenerator.getChunkGridPos(ChunkView.chunkOf(new MutableVec3i(x, z)))).getAll()
                .stream().filter(agent -> agent.getClass() == type).toList();
        assertTrue(regions.stream().anyMatch(agent -> agent.bounds().containsColumn(new MutableVec3i(x, z))), kind + " at " + x + " " + z);

        MutableVector at = new MutableVector(player.m_20182_().m_7096_(), player.m_20182_().m_7098_(), player.m_20182_().m_7094_());
        for (Agent agent : regions) {
            List<MutableVector> points = agent.getLowEntries().isEmpty()
                    ? List.of(new MutableVector(agent.bounds().center().getVecX(), 63, agent.bounds().center().getVecZ()))
                    : agent.getLowEntries().stream().map(Placement::toVector).toList();
            for (MutableVector point : points)
                assertTrue(MutableVector.difference(point, at).length() >= distance, kind + " nearer at " + point);
        }
    }

    @Test
    void locatesTheNearestRegionOfTheKind() {
        ServerPlayer player = player();
        assertLocated(player, "sewers", TownGenerator.class); // a region with placements
        assertLocated(player, "caverns", TerrainBranchGenerator.class); // a region without: its centre
    }

    @Test
    void refusesUnknownNamesLowPermissionAndAbsentKinds() {
        ServerPlayer player = player();
        CommandSourceStack unknown = Start.runCommand(player, "/locate-underbiome lava", 2);
        assertEquals(List.of(), unknown.getSuccesses());
        assertEquals("Invalid enum value 'lava'", single(unknown.getFailures()));

        // Level 1 is below the command's requirement, so brigadier hides the command and reports
        // it as unknown.
        CommandSourceStack notOperator = Start.runCommand(player, "/locate-underbiome sewers", 1);
        assertEquals(List.of(), notOperator.getSuccesses());
        assertEquals("Unknown command", single(notOperator.getFailures()));

        // The plains world's surface kind allows only caverns among the adaptive underbiomes: no forest.
        CommandSourceStack absent = Start.runCommand(player, "/locate-underbiome forest", 2);
        assertEquals(List.of(), absent.getSuccesses());
        assertEquals("undermod.commands.locate.not_found forest", single(absent.getFailures()));
    }

    /**
     * Fails unless exactly one message was sent, then returns its text.
     */
    private static String single(List<Component> messages) {
        assertEquals(1, messages.size(), messages.toString());
        return messages.get(0).getString();
    }
}
