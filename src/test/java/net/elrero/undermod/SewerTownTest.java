package net.elrero.undermod;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.minecraftforge.start.Start;
import org.junit.jupiter.api.Test;

/**
 * A sewer town builds under the places /locate-underbiome gives, its village markers, and its rooms and tunnels
 * there are open to each other; the routes of a town reach each of its markers.
 */
class SewerTownTest {
    private static final Pattern ANSWER = Pattern.compile(".*chat\\.coordinates (-?\\d+) (-?\\d+) (-?\\d+).*");

    @Test
    void theVillageMarkersOfTheLocatedTownHoldItsSewers() {
        int joined = 0;
        for (MinecraftServer server : List.of(TestHost.server(), Start.startServer(1L, 0))) {
            ServerLevel level = server.m_129783_();
            Agent town = locatedTown(server, 0, 0);
            List<LevelHolder> pieces = town.getChildren().stream().filter(p -> p instanceof PhysicsBody && !(p instanceof Connector)).toList();
            assertTrue(pieces.stream().allMatch(p -> !(p instanceof RoofGeometry) || p.getTint() != null), "each room gets its room blocks");
            // Each room collides as a box that holds it, also after the moves that fitted it to its neighbours.
            assertTrue(pieces.stream().allMatch(p -> !(p instanceof FeatureHandle room) || room.getAnchor() != null && room.getAnchor().getOuterBox().contains(room.getBounds())), "each room keeps its anchor");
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
                // A space of air or water there spans eight pieces or more: each room cuts its side of its doorways.
                Set<BlockPos> seen = new HashSet<>();
                for (LevelHolder piece : pieces)
                    for (BlockPos cursor : BlockPos.m_121976_(piece.getBounds().minX, piece.getBounds().minY, piece.getBounds().minZ, piece.getBounds().maxX, piece.getBounds().maxY, piece.getBounds().maxZ)) {
                        BlockPos start = cursor.m_7949_();
                        if (start.m_123341_() < minX || start.m_123341_() >= minX + 80 || start.m_123343_() < minZ || start.m_123343_() >= minZ + 80 || !open(level, start) || !seen.add(start))
                            continue;
                        Set<LevelHolder> touched = new HashSet<>();
                        ArrayDeque<BlockPos> todo = new ArrayDeque<>(List.of(start));
                        for (BlockPos pos = todo.poll(); pos != null; pos = todo.poll()) {
                            BlockPos at = pos;
                            List<LevelHolder> in = pieces.stream().filter(p -> p.getBounds().containsBlockXYZ(at.m_123341_(), at.m_123342_(), at.m_123343_())).toList();
                            touched.addAll(in);
                            // The space is followed inside the pieces only, not through the caves or sky around them.
                            if (!in.isEmpty())
                                for (BlockPos next : List.of(pos.m_122012_(), pos.m_122019_(), pos.m_122024_(), pos.m_122029_(), pos.m_7494_(), pos.m_7495_()))
                                    if (next.m_123341_() >= minX && next.m_123341_() < minX + 80 && next.m_123343_() >= minZ && next.m_123343_() < minZ + 80 && open(level, next) && seen.add(next))
                                        todo.add(next);
                        }
                        joined = Math.max(joined, touched.size());
                    }
            }
            // The entrance trail (the town's first tunnel piece) cuts its own openings through its walls: its space
            // leads out of its bounds on each side a piece adjoins it, not on one side only.
            IntBoundingBox trail = pieces.stream().filter(TrailPathfinder.class::isInstance).findFirst().orElseThrow().getBounds();
            for (int cx = (trail.minX >> 4) - 1; cx <= (trail.maxX >> 4) + 1; cx++)
                for (int cz = (trail.minZ >> 4) - 1; cz <= (trail.maxZ >> 4) + 1; cz++)
                    level.m_6325_(cx, cz);
            int sides = 0;
            for (int side = 0; side < 4; side++) {
                boolean out = false;
                for (BlockPos cursor : BlockPos.m_121976_(trail.minX, trail.minY, trail.minZ, trail.maxX, trail.maxY, trail.maxZ)) {
                    BlockPos pos = cursor.m_7949_(), next = List.of(pos.m_122012_(), pos.m_122019_(), pos.m_122024_(), pos.m_122029_()).get(side);
                    out |= open(level, pos) && open(level, next) && !trail.containsBlockXYZ(next.m_123341_(), next.m_123342_(), next.m_123343_());
                }
                sides += out ? 1 : 0;
            }
            assertTrue(sides > 1, sides + " sides of the trail " + trail + " open");
            // The tunnels reaching the dungeon's rooms open into them: the middle of each connector there is air or water.
            int doors = 0;
            for (LevelHolder piece : List.copyOf(town.getChildren()))
                if (piece instanceof Connector door && door.getTarget() != null && door.getTarget().getClass() == InertPlant.class) {
                    BlockPos middle = new BlockPos((door.getBox().minX + door.getBox().maxX) / 2, (door.getBox().minY + door.getBox().maxY) / 2, (door.getBox().minZ + door.getBox().maxZ) / 2);
                    level.m_6325_(middle.m_123341_() >> 4, middle.m_123343_() >> 4);
                    assertTrue(open(level, middle), "door " + door.getBox());
                    doors++;
                }
            assertTrue(doors > 0);
            if (server != TestHost.server()) {
                Start.stopServer(server);
                ServerLifecycleHooks.setCurrentServer(TestHost.server());
            }
        }
        // In one of the two towns at least: doorways open into each other across a marker's rooms.
        assertTrue(joined >= 8, joined + " pieces joined");
    }

    /**
     * Seed 2's town at -1184,-304 to -672,240, whose routes ended far from its markers: they grow from waypoint to
     * waypoint and reach each village (type 1) and satellite (type 101) marker where the code counts a point as
     * reached (a piece within 40 blocks), and the town's pieces have built in the 3x3 chunks around it, below y 63.
     */
    @Test
    void theRoutesOfATownReachEachOfItsMarkers() {
        MinecraftServer server = Start.startServer(2L, 0);
        ServerLevel level = server.m_129783_();
        Agent town = locatedTown(server, -1050, 100);
        List<PhysicsBody> pieces = town.getChildren().stream().filter(p -> p instanceof PhysicsBody && !(p instanceof Connector)).map(PhysicsBody.class::cast).toList();
        for (int type : new int[] {1, TownGenerator.CENTER_TYPE})
            for (Placement marker : town.getEntriesAt(type)) {
                MutableVector at = marker.getStart();
                assertTrue(pieces.stream().anyMatch(p -> PhysicsBody.distanceSq(p, at) < 1600), at + ": no piece within 40 blocks");
                int minX = ((int) Math.floor(at.getVecX()) >> 4) * 16 - 16, minZ = ((int) Math.floor(at.getVecZ()) >> 4) * 16 - 16, built = 0;
                for (int i = 0; i < 3; i++)
                    for (int j = 0; j < 3; j++)
                        level.m_6325_((minX >> 4) + i, (minZ >> 4) + j);
                for (PhysicsBody piece : pieces) {
                    IntBoundingBox box = IntBoundingBox.intersectionOf(piece.getBounds(), new IntBoundingBox(minX, -63, minZ, minX + 47, 62, minZ + 47));
                    if (box != null)
                        for (BlockPos pos : BlockPos.m_121976_(box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ))
                            if (!Set.of("stone", "deepslate", "dirt", "grass_block", "air").contains(ForgeRegistries.BLOCKS.getKey(level.m_8055_(pos).m_60734_()).getPath()))
                                built++;
                }
                assertTrue(built > 64, at + ": " + built + " blocks of the town in the chunks around it");
            }
        // A tunnel's box is its walkway and walls: its openings lie in its outer layer, which the next tunnel steps over.
        for (LevelHolder piece : town.getChildren())
            if (piece instanceof RoofStructure tunnel)
                for (Aperture opening : tunnel.getLinks()) {
                    IntBoundingBox box = tunnel.getBounds();
                    MutableVector at = opening.getPosition();
                    double inset = switch (opening.getDirection()) {
                        case NORTH -> at.getVecZ() - box.minZ;
                        case SOUTH -> box.maxZ + 1 - at.getVecZ();
                        case WEST -> at.getVecX() - box.minX;
                        default -> box.maxX + 1 - at.getVecX();
                    };
                    assertTrue(inset >= 0 && inset <= 1, opening.getDirection() + " opening at " + at + " of " + box);
                }
        Start.stopServer(server);
        ServerLifecycleHooks.setCurrentServer(TestHost.server());
    }

    /** The slot a room is fitted into in front of an opening spans the opening itself, not the half below its centre. */
    @Test
    void aRoomsSlotStartsAtItsOpening() {
        Aperture opening = new Aperture(new MutableVector(0.5, 11.5, 0.0), Direction2.NORTH, new Vector2(3.0, 3.0), false, TownGenerator.NODE_TYPE_A);
        IntBoundingBox slot = BlockOffsets.tryPlace(opening, new IntBoundingBox(-64, -64, -64, 64, 64, 64), 5, 5, 5, -1, 0.0F, new FlatContainer<>(), null).getBounds();
        assertTrue(slot.minY == 10 && slot.maxY == 12 && slot.minX == -1 && slot.maxX == 1 && slot.maxZ == 0 && slot.minZ == -4, slot.toString());
    }

    /** The town holding the village marker that /locate-underbiome sewers answers from x, z; its plan is made. */
    private static Agent locatedTown(MinecraftServer server, double fromX, double fromZ) {
        Matcher answer = ANSWER.matcher(Start.runCommand(Start.logIn(server, "Sewer", fromX, fromZ), "/locate-underbiome sewers", 2).getSuccesses().get(0).getString());
        assertTrue(answer.matches());
        int x = Integer.parseInt(answer.group(1)), z = Integer.parseInt(answer.group(3));
        Agent town = UnderWorldSavedData.getRegionsFor(server.m_129783_()).getAgents(RegionGenerator.getChunkGridPos(ChunkView.chunkOf(new MutableVec3i(x, z)))).getAll().stream()
                .filter(agent -> agent instanceof TownGenerator && agent.getLowEntries().stream().anyMatch(p -> (int) p.getStart().getVecX() == x && (int) p.getStart().getVecZ() == z))
                .findFirst().orElseThrow();
        server.m_129783_().m_6325_(x >> 4, z >> 4);
        return town;
    }

    private static boolean open(ServerLevel level, BlockPos pos) {
        String name = ForgeRegistries.BLOCKS.getKey(level.m_8055_(pos).m_60734_()).getPath();
        return name.equals("air") || name.equals("cave_air") || name.equals("water");
    }
}
