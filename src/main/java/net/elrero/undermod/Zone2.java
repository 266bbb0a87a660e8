/*
 * A frozen snapshot of a body's shapes that writes them into chunks and answers per-block cell
 * queries. ZoneBuilder fills the shape lists, the kind and level bytes and the reversed flag, and
 * build clips the box to the union of the primary shapes. Both writing and lookup keep only the
 * shapes whose outer box touches the requested area and hand them to a BorderSdf. reversed decides
 * whether writing happens in the first pass or the second.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;

public class Zone2 extends LevelHolder {
    public static final String SCOPE_KEY = "bpt.eh";
    List<Zone> secondaryShapes;
    List<Zone> primaryShapes;
    Ticket host;
    byte kind;
    byte lowLevel;
    byte highLevel;
    boolean reversed;

    /**
     * Returns null for an empty list; the first shape seeds the result whatever its active state,
     * and each active shape widens it.
     */
    public static IntBoundingBox unionOf(List<Zone> shapes){
        if (shapes.isEmpty()) return null;
        IntBoundingBox out = new IntBoundingBox(shapes.get(0).getOuterBox());
        for(Zone shape : shapes) if(shape.isActive()) out.encompass(shape.getOuterBox());
        return out;
    }

    /**
     * Without primary shapes this reports URS01 and throws. Otherwise the box becomes the primary
     * union clipped to bounds, or the full union when intersectInPlace gives null.
     */
    private Zone2 buildFromBounds(IntBoundingBox bounds) {
        if (primaryShapes.isEmpty()) {
            ModErrorReporter.reportError("URS01", this);
            throw new RuntimeException("URS01");
        } else {
            IntBoundingBox all = Zone2.unionOf(primaryShapes);
            IntBoundingBox anchored = all.intersectInPlace(bounds);
            if (anchored != null) {
                setBox(anchored);
            } else setBox(all);

            return this;
        }
    }

    public static ZoneBuilder createBuilder(
            long id,
            MutableVec3i pos,
            IntBoundingBox bounds,
            byte groupA,
            byte groupB,
            Ticket host) {
        return new ZoneBuilder(id, pos, bounds, groupA, groupB, host);
    }

    @Override
    public boolean hasSecondPass() {
        // Only reversed zones ask for the second pass, matching placeSecondPass, so each zone
        // writes in exactly one pass.
        return reversed;
    }

    @Override
    public void prepare(WorldView ctx, Grid<Boolean> grid) {
    }

    @Override
    public void placeFirstPass(ChunkView chunk, IntBoundingBox bounds, ComparisonChecker checker, CachedField builder, BlockFilter filter, byte layer) {
        if (!reversed) applyCollision(chunk, bounds, checker, builder, filter, layer);
    }

    @Override
    public void placeSecondPass(ChunkView chunk, IntBoundingBox bounds, ComparisonChecker checker, CachedField builder, BlockFilter filter, byte layer) {
        if (reversed) applyCollision(chunk, bounds, checker, builder, filter, layer);
    }

    private void applyCollision(
            ChunkView chunk, IntBoundingBox bounds, ComparisonChecker checker, CachedField builder, BlockFilter filter, byte level) {
        // Filtering to shapes that touch bounds keeps the SDF to the shapes that can reach the
        // area being written.
        List inPrimary = new ArrayList();
        List inSecondary = new ArrayList();
        for(Zone shape : primaryShapes) if (bounds.intersects(shape.getOuterBox())) inPrimary.add(shape);
        for(Zone shape : secondaryShapes) if (bounds.intersects(shape.getOuterBox())) inSecondary.add(shape);
        BorderSdf sdf = new BorderSdf(inPrimary, inSecondary, host, 1.0F, 1.0F, 1.0F, kind);
        sdf.setLevels(lowLevel, highLevel);
        sdf.place(chunk, bounds, checker, level, filter);
    }

    @Override
    public CellType getCube(BlockVector pos) {
        // Runs the same border SDF for one block. A result named "i" gives an empty interior cell,
        // "l" gives a block cell whose role comes from the result position, and anything else
        // gives outer space.
        IntBoundingBox bounds = IntBoundingBox.fromBlock(pos);
        List inPrimary = new ArrayList();
        List inSecondary = new ArrayList();
        for(Zone shape : primaryShapes) if(bounds.intersects(shape.getOuterBox())) inPrimary.add(shape);
        for(Zone shape : secondaryShapes) if(bounds.intersects(shape.getOuterBox())) inSecondary.add(shape);
        BorderSdf sdf = new BorderSdf(inPrimary, inSecondary, host, 1.0F, 1.0F, 1.0F, kind);
        ModifierData result = sdf.evaluate(null, pos, MutableVector.fromBlockVector(pos));
        if (result.getName().equals("i"))
            return new CellType(CellKind.EMPTY, CellRole.INTERIOR, "bpt.eh");
        else
            return result.getName().equals("l") ? new CellType(CellKind.BLOCK, classifyFace(result.getPosition()), "bpt.eh", result.getPosition()) : CellType.OUTER_SPACE_CELL;
    }

    /**
     * Positive Y gives floor, negative Y gives ceiling, any nonzero horizontal part gives wall,
     * and the zero vector gives solid block; for example, (1,0,-1) gives wall.
     */
    public CellRole classifyFace(BlockVector normalOrPos) {
        if (normalOrPos.getBlockY() > 0) return CellRole.FLOOR;
        if (normalOrPos.getBlockY() < 0) return CellRole.CEILING;
        return Math.abs(normalOrPos.getBlockX()) + Math.abs(normalOrPos.getBlockZ()) > 0 ? CellRole.WALL : CellRole.SOLID_BLOCK;
    }

    Zone2(long id, MutableVec3i pos, IntBoundingBox bounds, byte groupA, byte groupB) {
        super(id, pos, bounds, groupA, groupB);
    }

    /**
     * Collects the shapes and settings of a frozen zone; build clips it to the given bounds.
     */
    public static class ZoneBuilder {
        private final Zone2 zone;

        /**
         * The shape lists and host are set here because the Zone2 constructor leaves them null.
         */
        public ZoneBuilder(long id, MutableVec3i pos, IntBoundingBox bounds, byte groupA, byte groupB, Ticket host) {
            zone = new Zone2(id, pos, bounds, groupA, groupB);
            zone.primaryShapes = new ArrayList<>();
            zone.secondaryShapes = new ArrayList<>();
            zone.host = host;
        }

        public ZoneBuilder addShape(Zone shape) {
            zone.primaryShapes.add(shape);
            return this;
        }

        /**
         * These bytes become kind and the low and high levels handed to BorderSdf; toFrozenCopy
         * passes groupA, groupB and groupC.
         */
        public ZoneBuilder setGroups(byte kind, byte lowLevel, byte highLevel) {
            zone.kind = kind;
            zone.lowLevel = lowLevel;
            zone.highLevel = highLevel;
            return this;
        }

        /** A locked zone writes in the deferred pass. */
        public ZoneBuilder setLocked(boolean locked) {
            zone.reversed = locked;
            return this;
        }

        /**
         * The builder keeps one zone, so every call returns that same Zone2, clipped again.
         */
        public Zone2 build(IntBoundingBox bounds) {
            return zone.buildFromBounds(bounds);
        }
    }
}
