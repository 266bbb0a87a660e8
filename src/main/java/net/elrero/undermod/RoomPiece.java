package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;

import javax.annotation.Nullable;

/**
 * A small walled room grown from a free cell. The interior starts at cellSize and grows along each
 * axis whose flag is set while the next layer is still empty; every enabled face gets a wall from
 * the frame's set for that side (an opening leaves a one-block doorway in it), and the inner rule
 * furnishes the interior once.
 */
public class RoomPiece extends AbstractProbePiece {
    /**
     * Faces in the order setOpenings takes them.
     */
    private static final Direction2[] FACES = {Direction2.ZENITH, Direction2.NORTH, Direction2.EAST,
            Direction2.SOUTH, Direction2.WEST, Direction2.NADIR};
    /**
     * Growth along a flagged axis stops after this many layers.
     */
    private static final int MAX_GROWTH = 16;
    private static final CellType INTERIOR_CELL = new CellType(CellKind.EMPTY, CellRole.INTERIOR);

    private final DirectionalKeys frame;
    private final BlockVector cellSize;
    private final boolean growX;
    private final boolean growY;
    private final boolean growZ;
    @Nullable private final PlacementRule inner;
    private final boolean[] faces = {true, true, true, true, true, true};
    private final boolean[] openings = new boolean[FACES.length];
    private boolean requireClear;
    /**
     * Set on the placed product by canPlace.
     */
    @Nullable private IntBoundingBox interior;

    public RoomPiece(long id, MutableVec3i pos, @Nullable IntBoundingBox area, byte strength, byte level,
                     DirectionalKeys frame, BlockVector cellSize, boolean growX, boolean growY, boolean growZ,
                     @Nullable PlacementRule inner, boolean placeFirst, boolean placeSecond,
                     BiPredicate<CubeView, BlockVector> probe) {
        // Templates are made without an area; the placed product gets its source's area.
        super(id, pos, area != null ? area : new IntBoundingBox(0, 0, 0, 0, 0, 0), strength, level, placeFirst, placeSecond, probe);
        this.frame = frame;
        this.cellSize = new BlockVector(cellSize);
        this.growX = growX;
        this.growY = growY;
        this.growZ = growZ;
        this.inner = inner;
    }

    /**
     * Whether the room builds its wall on that face (all faces do by default).
     */
    public RoomPiece setFace(Direction2 face, boolean build) {
        int index = faceIndex(face);
        if (index >= 0)
            this.faces[index] = build;
        return this;
    }

    /**
     * Doorways in the faces, in the order zenith, north, east, south, west, nadir.
     */
    public RoomPiece setOpenings(boolean zenith, boolean north, boolean east, boolean south, boolean west, boolean nadir) {
        boolean[] values = {zenith, north, east, south, west, nadir};
        System.arraycopy(values, 0, this.openings, 0, values.length);
        return this;
    }

    /**
     * With this set, the room is only placed where its whole interior is empty.
     */
    public RoomPiece setRequireClear(boolean requireClear) {
        this.requireClear = requireClear;
        return this;
    }

    @Override
    protected AbstractProbePiece copyWith(long id, MutableVec3i pos, IntBoundingBox area, byte strength, byte level,
                                          boolean placeFirst, boolean placeSecond, BiPredicate<CubeView, BlockVector> probe) {
        RoomPiece copy = new RoomPiece(id, pos, area, strength, level, frame, cellSize, growX, growY, growZ, inner,
                placeFirst, placeSecond, probe);
        System.arraycopy(this.faces, 0, copy.faces, 0, this.faces.length);
        System.arraycopy(this.openings, 0, copy.openings, 0, this.openings.length);
        copy.requireClear = this.requireClear;
        return copy;
    }

    @Override
    public boolean canPlace(RandomSource2 rng, CubeView view, BlockVector cell) {
        IntBoundingBox room = IntBoundingBox.fromBlockExtent(cell, cellSize);
        if (growX)
            grow(view, room, Direction2.EAST);
        if (growY)
            grow(view, room, Direction2.ZENITH);
        if (growZ)
            grow(view, room, Direction2.SOUTH);
        if (requireClear && view.hasAtLeast(room, c -> c.getKind() != CellKind.EMPTY, 1))
            return false;

        IntBoundingBox walls = new IntBoundingBox(room).expand(1);
        for (int i = 0; i < FACES.length; i++) {
            BlockSet side = frame != null ? frame.getSide(FACES[i]) : null;
            if (!faces[i] || side == null)
                continue;
            IntBoundingBox face = new IntBoundingBox(walls).setFaceOffset(FACES[i], 1);
            if (openings[i])
                addFaceWithDoor(face, FACES[i], doorCell(room, FACES[i]), side);
            else
                addPlacement(face, side, (byte) 0);
        }
        this.interior = room;
        return true;
    }

    /**
     * The room itself, then whatever the inner rule makes at the first interior cell it accepts
     * (lowest layer first).
     */
    @Override
    public List<LevelHolder> generate(RandomSource2 rng, CubeView view, BlockVector cell) {
        List<LevelHolder> made = super.generate(rng, view, cell);
        if (made == null || inner == null)
            return made;
        RoomPiece product = (RoomPiece) made.get(0);
        if (product.interior == null)
            return made;
        List<LevelHolder> result = new ArrayList<>(made);
        CubeView furnished = view.withLayer(product);
        for (BlockVector pos : BlockVector.blocksInBox(product.interior)) {
            if (!inner.getPredicate().test(furnished, pos))
                continue;
            List<LevelHolder> contents = inner.generate(rng, furnished, new BlockVector(pos));
            if (contents != null) {
                result.addAll(contents);
                break;
            }
        }
        return result;
    }

    @Override
    protected CellType classify(Placement2 placement, BlockVector pos) {
        if (interior != null && pos.getBlockY() < interior.minY)
            return CellType.FLOOR_CELL;
        if (interior != null && pos.getBlockY() > interior.maxY)
            return CellType.CEILING_CELL;
        return CellType.WALL_CELL;
    }

    @Override
    public CellType getCube(BlockVector pos) {
        if (interior != null && interior.containsBlock(pos))
            return INTERIOR_CELL;
        return super.getCube(pos);
    }

    /**
     * Pushes the room's face toward dir one layer at a time while that layer is empty and inside
     * the view.
     */
    private static void grow(CubeView view, IntBoundingBox room, Direction2 dir) {
        for (int i = 0; i < MAX_GROWTH; i++) {
            IntBoundingBox next = new IntBoundingBox(room).setFaceOffset(dir, 1);
            next.translateByBlock(Directions.unitVector(dir));
            if (!view.getBounds().containsBox(next) || view.hasAtLeast(next, c -> c.getKind() != CellKind.EMPTY, 1))
                return;
            room.extendToward(dir, 1);
        }
    }

    /**
     * The doorway sits in the middle of the face; in a side wall it is at floor level.
     */
    private static BlockVector doorCell(IntBoundingBox room, Direction2 face) {
        BlockVector center = room.centerBlock();
        int x = face == Direction2.EAST ? room.maxX + 1 : face == Direction2.WEST ? room.minX - 1 : center.getBlockX();
        int y = face == Direction2.ZENITH ? room.maxY + 1 : face == Direction2.NADIR ? room.minY - 1 : room.minY;
        int z = face == Direction2.SOUTH ? room.maxZ + 1 : face == Direction2.NORTH ? room.minZ - 1 : center.getBlockZ();
        return new BlockVector(x, y, z);
    }

    /**
     * Adds the one-layer face without the door cell: the parts before and after it along one of
     * the face's axes, then the rest of its row along the other.
     */
    private void addFaceWithDoor(IntBoundingBox face, Direction2 dir, BlockVector door, BlockSet side) {
        BlockVector normal = Directions.axisUnit(dir);
        List<BlockVector> axes = new ArrayList<>();
        for (BlockVector axis : new BlockVector[]{new BlockVector(1, 0, 0), new BlockVector(0, 1, 0), new BlockVector(0, 0, 1)})
            if (axis.dot(normal) == 0)
                axes.add(axis);
        BlockVector first = axes.get(0);
        BlockVector second = axes.get(1);
        int at = door.getComponent(first);
        addPart(face, first, face.minAlong(first), at - 1, null, 0, 0, side);
        addPart(face, first, at + 1, face.maxAlong(first), null, 0, 0, side);
        int along = door.getComponent(second);
        addPart(face, first, at, at, second, face.minAlong(second), along - 1, side);
        addPart(face, first, at, at, second, along + 1, face.maxAlong(second), side);
    }

    private void addPart(IntBoundingBox face, BlockVector first, int from, int to,
                         @Nullable BlockVector second, int from2, int to2, BlockSet side) {
        if (from > to || (second != null && from2 > to2))
            return;
        IntBoundingBox part = new IntBoundingBox(face);
        part.setMin(first, from);
        part.setMax(first, to);
        if (second != null) {
            part.setMin(second, from2);
            part.setMax(second, to2);
        }
        addPlacement(part, side, (byte) 0);
    }

    private static int faceIndex(Direction2 face) {
        for (int i = 0; i < FACES.length; i++)
            if (FACES[i] == face)
                return i;
        return -1;
    }
}
