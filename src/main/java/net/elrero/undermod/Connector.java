/*
 * A PhysicsBody whose shape is a single box route between two placements, grown toward the side
 * each placement faces. buildRoute derives that box from the start and end areas, the index and
 * the two offsets, and adds it as a secondary shape. fitToRoute then shrinks the body's box to its
 * overlap with the union of all shapes. Source, target and the bidirectional flag are only stored
 * here; ConnectorBuilder fills them and the offsets before fitToRoute runs.
 */
package net.elrero.undermod;

public class Connector extends PhysicsBody {
    public static final byte TYPE_CODE = (byte) 15;
    private Placement start;
    private Placement end;
    boolean bidirectional;
    PhysicsBody source;
    PhysicsBody target;
    int startOffset;
    int endOffset;

    Connector(
            long id,
            MutableVec3i pos,
            IntBoundingBox bounds,
            byte groupA,
            byte groupB,
            byte groupC,
            int index,
            Ticket dimension,
            boolean enabled,
            Placement start,
            Placement end) {
        // The three bytes land in PhysicsBody's flagsA, flagsB and groupA, and enabled becomes
        // PhysicsBody's locked flag.
        super(id, pos, bounds, groupA, groupB, groupC, index, dimension, enabled);
        this.start = start;
        this.end = end;
    }

    public Connector fitToRoute() {
        buildRoute();
        IntBoundingBox all = unionBounds();
        IntBoundingBox intersect = IntBoundingBox.intersectionOf(getBox(), all);
        // Null means the route and the current box do not overlap, and the box is then left as it
        // was.
        if (intersect != null) setBox(intersect);
        return this;
    }

    @Override
    public void update(RandomSource2 rand, WorldView ctx, Grid<Boolean> grid) {
    }

    @Override
    public void placeFirstPass(ChunkView chunk, IntBoundingBox bounds, ComparisonChecker checker, CachedField builder, BlockFilter filter, byte layer) {
    }

    public void setSources(PhysicsBody A, PhysicsBody B) {
        source = A;
        target = B;
    }

    public PhysicsBody getSource() {
        return source;
    }

    public PhysicsBody getTarget() {
        return target;
    }

    public Placement getStart() {
        return start;
    }

    public Placement getEnd() {
        return end;
    }

    public void buildRoute() {
        IntBoundingBox range = new IntBoundingBox(start.getArea());
        range.encompass(end.getArea()).expand(getIndex2());
        // Each end grows opposite the face nearest its end vector.
        Direction2 dir1 = Directions.opposite(Directions.nearestFace(start.getEnd()));
        Direction2 dir2 = Directions.opposite(Directions.nearestFace(end.getEnd()));
        // extendToward adds offset minus index on top of the expand, so index 1 with offset 4 adds
        // 3 more; when both ends face the same way, only the larger offset is applied once.
        if (dir1.equals(dir2))
            range.extendToward(dir2, Math.max(startOffset, endOffset) - getIndex2());
        else {
            range.extendToward(dir1, startOffset - getIndex2());
            range.extendToward(dir2, endOffset - getIndex2());
        }

        addSecondaryShape(new BoxZone(true, getIndex2(), range));
    }
}
