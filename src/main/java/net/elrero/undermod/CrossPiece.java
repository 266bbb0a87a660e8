/*
 * Placement rule that puts a three-armed cross of one block through a cell that has interior cells
 * directly above and below and a wall nearby. generate spawns a CrossPiece anchored on the free
 * cell, with a radius-1 box around it as its area. getCube tags cells on one of the anchor's three
 * axis lines as OBJECT_CELL and the rest of the area as "bp.cross" object cells. placeBlock draws
 * three bars through the anchor, each reaching half the area's smallest dimension to either side,
 * clipped to the chunk bounds.
 */
package net.elrero.undermod;

import java.util.Collections;
import java.util.List;
import java.util.function.BiPredicate;

public class CrossPiece extends SingleBlockPiece implements PlacementRule {
    public static final String blockId = "bp.cross";

    /**
     * Centre of the cross, copied in the constructor; generate also resets it to the free cell.
     */
    private BlockVector anchor;

    public CrossPiece(long id, MutableVec3i pos, IntBoundingBox area, byte strength, byte level,
                           BlockSet block, boolean placeFirst, boolean placeSecond, BlockVector anchor) {
        super(id, pos, area, strength, level, block, placeFirst, placeSecond);
        this.anchor = new BlockVector(anchor);
    }

    @Override
    public BiPredicate<CubeView, BlockVector> getPredicate() {
        // Accepts a cell only if the cells directly above and below have the INTERIOR role and at
        // least one cell in the box grown by one around it, the cell itself included, has the WALL
        // role.
        return (view, pos) -> {
            // If any of the non-main axis is occupied: No.
            CellType cell = view.getCube(pos.above());
            if (cell.getRole() != CellRole.INTERIOR) return false;

            cell = view.getCube(pos.below());
            if (cell.getRole() != CellRole.INTERIOR) return false;

            IntBoundingBox box = IntBoundingBox.fromBlock(pos);
            box.expandUniform(1);

            // Condition: Must be adjacent to a wall
            return view.hasAtLeast(box, (neighbor) -> {return neighbor.getRole() == CellRole.WALL;},1);
        };
    }

    @Override
    public List<LevelHolder> generate(RandomSource2 rng, CubeView parentSlot, BlockVector freeCellCoords) {
        this.anchor = new BlockVector(freeCellCoords);
        LevelHolder source = parentSlot.getSource();
        // Spawned piece takes the source's strength and sits one level above the source, keeping
        // this rule's pass flags.
        CrossPiece balks = new CrossPiece(id, getPosition(), IntBoundingBox.fromBlockCenterRadius(freeCellCoords, 1.0),
                source.getStrength(),
                ComparisonChecker.addClampedPositive(source.getLevel(), 1), block, placeFirst, placeSecond, freeCellCoords);

        return Collections.singletonList(balks);
    }

    @Override
    public CellType getCube(BlockVector pos) {
        // TODO: Return true placement area
        if (!this.getArea().containsBlock(pos))
            return CellType.OUTER_SPACE_CELL;

        // Counts coordinates that equal the anchor's. Two or three matches put the cell on a line
        // through the anchor: anchor (5,5,5) and cell (5,5,7) give 2.
        int mismatch = 0;

        if (pos.getBlockX() == anchor.getBlockX()) mismatch++;
        if (pos.getBlockY() == anchor.getBlockY()) mismatch++;
        if (pos.getBlockZ() == anchor.getBlockZ()) mismatch++;

        if (mismatch >= 2)
            return CellType.OBJECT_CELL;

        return new CellType(CellKind.BLOCK, CellRole.OBJECT, "bp.cross");
    }

    @Override
    protected void placeBlock(ChunkView chunk, IntBoundingBox bounds, ComparisonChecker checker, CachedField cache, BlockFilter filter, byte level) {
        // With a minDimension of 3, size is 1, so each bar spans three blocks.
        int size = this.getArea().minDimension();
        size = size / 2;

        IntBoundingBox area = IntBoundingBox.fromBlock(anchor).expandAsymmetric(size, size, 0,0,0,0);
        area = area.intersectInPlace(bounds);

        IntBoundingBox area2 = IntBoundingBox.fromBlock(anchor).expandAsymmetric(0, 0, size,size,0,0);
        area2 = area2.intersectInPlace(bounds);

        IntBoundingBox area3 = IntBoundingBox.fromBlock(anchor).expandAsymmetric(0, 0, 0,0,size,size);
        area3 = area3.intersectInPlace(bounds);

        AlwaysPassNode node;

        // A bar lying wholly outside the chunk bounds clips to null and is skipped.
        if (area != null)
        {
            node = new AlwaysPassNode( this.block);
            node.place(chunk, area, checker, level, filter);
        }
        if (area2 != null)
        {
            node = new AlwaysPassNode( this.block);
            node.place(chunk, area2, checker, level, filter);
        }
        if (area3 != null)
        {
            node = new AlwaysPassNode( this.block);
            node.place(chunk, area3, checker, level, filter);
        }

    }

}
