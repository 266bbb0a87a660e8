/*
 * Adds floor and wall pieces to a node by configuring a WallRenderer and running it. placeRoom
 * stacks horizontal slabs over the node's footprint, while placeWalls follows the cells that
 * IntBoundingBox.iterateFace yields for an inset floor and drops pillars that avoid the given
 * child boxes.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;

/**
 * adds floor and wall pieces as children of a node.
 */
public class RoomPlacer {
    public static final byte UNSET = -2;
    public static final byte ORIGIN = 0;

    public static void placeRoom(LevelHolder node, RandomSource2 random, WorldView view, BlockSet paint,
            PlacementRange floor) {
        BlockVector corner = node.getBounds().minBlock();
        corner.setBlockY(floor.getMin());
        // Line mode along ZENITH: size (sizeZ, sizeX, 1) rotates to an extent of sizeX by 1 by
        // sizeZ, and with skip 0 each step is 1 block, so every layer of the range gets one slab
        // over the footprint.
        WallRenderer room = new WallRenderer(paint, corner, Direction2.ZENITH, false,
                floor.getLength(), ORIGIN, new BlockVector(node.getBounds().sizeZ(), node.getBounds().sizeX(), 1),
                new ArrayList<>(), floor.getPlacementFilter(),
                ComparisonChecker.addClamped(node.getHeightLow(), floor.getHeightLow()),
                ComparisonChecker.addClamped(node.getHeightHigh(), floor.getHeightHigh()),
                false, true);
        // Slab cells resolve as empty, non-room cells through CellType.createIfAllowed on this
        // node.
        room.setSpawner(loc -> CellType.createIfAllowed(node, CellKind.EMPTY, CellRole.EMPTY_NOT_ROOM, loc));
        room.setMaterial(floor.getDecorator() != null ?
                BlockFilter.sequenceFilter(BlockFilter.ceilingFilter(),
                        BlockFilter.neighborFilter(floor.getDecorator().listBlocks(),
                        true, true, false,
                        true)) :
                BlockFilter.ceilingFilter());
        room.place(random, view, node);
    }

    public static void placeWalls(LevelHolder node, RandomSource2 random, WorldView view, IntBoundingBox roomShape,
            PlacementRange walls, BlockSet wall, int innerSpacing, int inset,
            int pillarThick, int pillarDepth, List<IntBoundingBox> childBounds) {
        IntBoundingBox actualFloor = new IntBoundingBox(roomShape).expandUniform(-inset);
        // Floors narrower than 5 blocks in X or Z after the inset get no walls.
        if(actualFloor.sizeX() < 5 || actualFloor.sizeZ() < 5) return ;

        Iterable<Pair2<BlockVector, Direction2>> facade = IntBoundingBox.iterateFace(actualFloor,
                actualFloor.minBlock(), Direction2.EAST, true, true);
        // Path mode held inside the inset floor: at most the smaller of its top area and the range
        // length in route steps, innerSpacing cells between pillars, and childBounds as boxes no
        // pillar may cross.
        WallRenderer renderer = new WallRenderer(wall, facade, actualFloor, true,
                Math.min(actualFloor.faceArea(Direction2.ZENITH), walls.getLength()),
                innerSpacing, new BlockVector(pillarThick, actualFloor.sizeY(), pillarDepth),
                childBounds, null,
                ComparisonChecker.addClamped(node.getHeightLow(), walls.getHeightLow()),
                ComparisonChecker.addClamped(node.getHeightHigh(), walls.getHeightHigh()), true, false);
        renderer.setSpawner(loc -> CellType.createIfAllowed(node, CellKind.BLOCK, CellRole.WALL, loc));
        renderer.place(random, view, node);
    }
}
