/*
 * Places a row of equal box pieces as children of a node, either stepping from a fixed origin in
 * one direction or following a route of cells that each carry a facing. Both modes rotate the
 * piece size to the facing, shift the start so the box sits on the chosen side of the cell, clip
 * the box to the node's bounds, and spawn a PlacedRoomPiece only when canPlaceAt accepts it. The
 * size's Z component is the piece length along the direction of travel.
 */
package net.elrero.undermod;

import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;

// places a row of pieces, either stepping from an origin in one direction
// or following a path of cells.
public class WallRenderer extends PlacementBase {
    private final BlockSet kind;
    private final BlockVector origin;
    private final Direction2 direction;
    private final boolean mirrored;
    /**
     * count caps blocks travelled in line mode and route steps read in path mode; skip is the
     * extra gap between pieces.
     */
    private final int count, skip;
    private final BlockVector size;
    private final PlacementFilter filter;
    private final IntBoundingBox bounds;
    private final boolean offsetWalls;
    private final boolean capped;
    /**
     * Route of cells and facings; when null the renderer works in line mode from origin and
     * direction.
     */
    private final Iterable<Pair2<BlockVector, Direction2>> cells;

    public WallRenderer(BlockSet kind, BlockVector origin, Direction2 direction, boolean mirrored,
            int count, int skip, BlockVector size, List<IntBoundingBox> segments, @Nullable PlacementFilter filter,
                        byte minSpan, byte maxSpan, boolean offsetWalls, boolean capped) {
        this(kind, origin, direction, mirrored, count, skip, size, segments, filter, minSpan, maxSpan,
                offsetWalls, capped, null, null);
    }

    public WallRenderer (BlockSet kind, Iterable<Pair2<BlockVector, Direction2>> cells, @Nullable IntBoundingBox bounds, boolean mirrored,
                         int count, int skip, BlockVector size, List<IntBoundingBox> segments, @Nullable PlacementFilter filter,
                         byte minSpan, byte maxSpan, boolean offsetWalls, boolean capped) {
        // Path mode has no single origin or direction, so these hold a default BlockVector and
        // Direction2.NULL.
        this(kind, new BlockVector(), Direction2.NULL, mirrored, count, skip, size, segments, filter, minSpan, maxSpan,
                offsetWalls, capped, cells, bounds);
    }

    private WallRenderer (BlockSet kind, BlockVector origin, Direction2 direction, boolean mirrored,
            int count, int skip, BlockVector size, List<IntBoundingBox> segments, @Nullable PlacementFilter filter,
                          byte minSpan, byte maxSpan, boolean offsetWalls, boolean capped,
                          @Nullable Iterable<Pair2<BlockVector, Direction2>> cells, @Nullable IntBoundingBox bounds) {
        super(minSpan, maxSpan, segments);
        this.kind = kind;
        this.origin = origin;
        this.direction = direction;
        this.mirrored = mirrored;
        this.count = count;
        this.skip = skip;
        this.size = size;
        this.filter = filter;
        this.bounds = bounds;
        this.offsetWalls = offsetWalls;
        this.capped = capped;
        this.cells = cells;
    }

    /**
     * Origin and size go into new vectors; segments come through getSegments, so the copy holds a
     * read-only view over the original list.
     */
    public WallRenderer(WallRenderer orig) {
        super(orig.getMinSpan(), orig.getMaxSpan(), orig.getSegments());
        this.kind = orig.kind;
        this.origin = new BlockVector(orig.origin);
        this.direction = orig.direction;
        this.mirrored = orig.mirrored;
        this.count = orig.count;
        this.skip = orig.skip;
        this.size = new BlockVector(orig.size);
        this.filter = orig.filter;
        this.bounds = orig.bounds;
        this.offsetWalls = orig.offsetWalls;
        this.capped = orig.capped;
        this.cells = orig.cells;
    }

    @Override public void place(RandomSource2 random, WorldView view, LevelHolder node) {
        if (cells != null) {
            placeAlongPath(node, cells.iterator());
        } else {
            placeInLine(node);
        }
    }

    private void placeAlongPath(LevelHolder node, Iterator<Pair2<BlockVector, Direction2>> route) {
        IntBoundingBox previous = null;
        int index = 0;
        // Every step read, whether placed on or skipped, counts toward count, so a 20-cell route
        // with count 10 reads only its first 10 cells.
        while (index < count && route.hasNext()) {
            ++index;
            Pair2<BlockVector, Direction2> step = route.next();
            BlockVector cell = step.getFirst();
            // After a piece, cells inside its box are passed over, then skip more. On a straight
            // route with 3-long pieces and skip 2, a piece at cell 0 covers cells 0 to 2, cells 3
            // and 4 are skipped and the next piece starts at cell 5. If the clipped box came back
            // null, the next cell is handled as if no piece came before.
            if (previous != null) {
                while (previous.containsBlock(cell)) {
                    if (index >= count || !route.hasNext()) return;
                    ++index;
                    step = route.next();
                    cell = step.getFirst();
                }
                int s = 0;
                while (s < skip) {
                    if (index >= count || !route.hasNext()) return;
                    ++index; ++s;
                    step = route.next();
                    cell = step.getFirst();
                }
            }
            Direction2 facing = step.getSecond();
            BlockVector extent = rotate(size, facing);
            BlockVector start = offsetForDirection(cell, facing, size, mirrored);
            // The box is clipped to the node's bounds before the checks, so a piece partly outside
            // the node is spawned at its clipped size.
            previous = IntBoundingBox.fromBlockExtent(start, extent).intersectInPlace(node.getBounds());
            if (canPlaceAt(cell, previous)) {
                spawnPiece(node, previous);
            }
        }
    }

    private void placeInLine(LevelHolder node) {
        BlockVector extent = rotate(size, direction);
        BlockVector start = offsetForDirection(origin, direction, size, mirrored);
        int index = 0;
        // index counts blocks, not pieces: each step adds skip plus the piece length, so count 10,
        // skip 1 and length 3 place pieces at offsets 0, 4 and 8.
        while (index < count) {
            IntBoundingBox previous = IntBoundingBox.fromBlockExtent(start, extent).intersectInPlace(node.getBounds());
            if (canPlaceAt(start, previous)) {
                spawnPiece(node, previous);
            }
            index += skip + size.getBlockZ();
            // start is a fresh vector from offsetForDirection, so moving it leaves origin
            // unchanged.
            start.add(Directions.unitVector(direction).scale(skip + size.getBlockZ()));
        }
    }

    /**
     * EAST and WEST swap X and Z, ZENITH and NADIR rotate (x, y, z) into (y, z, x), and other
     * facings keep the size, so for the named facings Z lands on the axis of travel.
     */
    private BlockVector rotate(BlockVector origin, Direction2 direction) {
        BlockVector o = new BlockVector(origin);
        if (!direction.equals(Direction2.EAST) && !direction.equals(Direction2.WEST)) {
            if (direction.equals(Direction2.ZENITH) || direction.equals(Direction2.NADIR)) {
                int x = o.getBlockX(), y = o.getBlockY(), z = o.getBlockZ();
                o.setBlockX(y);
                o.setBlockY(z);
                o.setBlockZ(x);
            }
        } else {
            int x = o.getBlockX();
            o.setBlockX(o.getBlockZ());
            o.setBlockZ(x);
        }
        return o;
    }

    /**
     * Unmirrored EAST, NADIR and NORTH, or mirrored WEST, ZENITH and SOUTH, move the start back by
     * width minus one across travel, so the width runs to the other side of the cell. Then WEST,
     * NORTH and NADIR move it back by length minus one along travel so the box ends at the cell:
     * WEST with length 4 starts 3 blocks west of it.
     */
    private BlockVector offsetForDirection(BlockVector origin, Direction2 direction, BlockVector size, boolean mirror) {
        BlockVector start = new BlockVector(origin);
        if (mirror) {
            if (direction.equals(Direction2.WEST) ||
                    direction.equals(Direction2.ZENITH)) start.add(new BlockVector(0, 0, -size.getBlockX() + 1));
            else if (direction.equals(Direction2.SOUTH)) start.add(new BlockVector(-size.getBlockX() + 1, 0, 0));
        } else {
            if (direction.equals(Direction2.EAST) ||
                    direction.equals(Direction2.NADIR)) start.add(new BlockVector(0, 0, -size.getBlockX() + 1));
            else if (direction.equals(Direction2.NORTH)) start.add(new BlockVector(-size.getBlockX() + 1, 0, 0));
        }

        if (direction.equals(Direction2.WEST)) start.add(new BlockVector(-size.getBlockZ() + 1, 0, 0));
        else if (direction.equals(Direction2.NORTH)) start.add(new BlockVector(0, 0, -size.getBlockZ() + 1));
        else if (direction.equals(Direction2.NADIR)) start.add(new BlockVector(0, -size.getBlockZ() + 1, 0));

        return start;
    }

    private void spawnPiece(LevelHolder node, IntBoundingBox location) {
        // Pieces get seed 0, the node's position and this renderer's span bytes; offsetWalls and
        // capped fill the piece's fillX and fillZ flags, and the material becomes its tint.
        SingleBlockPiece leaf = new PlacedRoomPiece(this, 0, node.getPosition(), location,
                getMinSpan(), getMaxSpan(),
                kind, offsetWalls, capped);
        leaf.setTint(getMaterial());
        node.addChild(leaf);
    }

    /**
     * Rejects a box that clipping removed, that leaves the renderer's bounds, whose cell the
     * filter refuses, or that touches any segment.
     */
    private boolean canPlaceAt(BlockVector start, IntBoundingBox bounds) {
        if (bounds == null) return false;
        if (this.bounds != null && !this.bounds.containsBox(bounds)) return false;
        if (filter != null && !filter.canPlace(start, bounds)) return false;
        for (IntBoundingBox segment : getSegments()) {
            if (segment.intersects(bounds)) return false;
        }
        return true;
    }
}
