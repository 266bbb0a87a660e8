/*
 * Builds column pieces by moving a box cursor and adding one OwnedPiece per placement to the
 * parent world. The step, shift, nudge and stretch methods edit the cursor in place. pushCursor
 * and popCursor save and restore it, so a caller can try a variation and then return. Each placed
 * piece receives the current decorator as its tint and keeps a reference back to this renderer.
 * Its cell lookups therefore see whichever placer is set when they run, not the one set at
 * placement.
 */
package net.elrero.undermod;

import java.util.ArrayDeque;

public class ColumnRenderer
{
    private final IntBoundingBox origin;
    private IntBoundingBox cursor;
    private final long seed;
    private final LevelHolder world;
    private final byte xOffset;
    private final byte yOffset;

    private final ArrayDeque<IntBoundingBox> cursorStack;
    private BlockFilter decorator;
    private CubeProvider placer;

    public ColumnRenderer(LevelHolder parent, long seed, byte xOffset, byte yOffset, IntBoundingBox bounds)
    {
        this.world = parent;
        this.seed = seed;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        // origin is kept for resetCursor, which writes it back into the existing cursor object.
        this.origin = new IntBoundingBox(bounds);
        this.cursor = new IntBoundingBox(bounds);
        this.cursorStack = new ArrayDeque<>();
    }

    public void setDecorator(BlockFilter decorator)
    {
        this.decorator = decorator;
    }

    public void setPlacer(CubeProvider placer)
    {
        this.placer = placer;
    }

    public CubeProvider getPlacer()
    {
        return placer;
    }

    public void resetCursor()
    {
        this.cursor.setFrom(this.origin);
    }

    public void pushCursor()
    {
        // The pushed box is the current object, and the cursor continues as a new box built from
        // it, so later in-place edits touch the new box and not the saved one.
        this.cursorStack.push(this.cursor);
        this.cursor = new IntBoundingBox(cursor);
    }

    public void moveCursor(IntBoundingBox bounds)
    {
        this.cursor.setFrom(bounds);
    }

    public void popCursor()
    {
        // Popping an empty stack is ignored and leaves the cursor unchanged.
        if (this.cursorStack.isEmpty())
        {
            return;
        }
        this.cursor = this.cursorStack.pop();
    }

    public void swapCursor()
    {
        // When the stack is not empty, this restores the saved box and pushes it again. The next
        // edits then start from the saved state while the stack depth stays the same.
        this.popCursor();
        this.pushCursor();
    }

    // Moves both opposite faces by the same amount, shifting the cursor without resizing it.
    public void stepCursor(Direction2 facing, int n)
    {
        this.cursor.extendToward(facing, n);
        this.cursor.extendToward(Directions.opposite(facing), -n);
    }

    public void shiftCursor(Direction2 facing, int n)
    {
        this.cursor.setFaceSpan(facing, n);
    }

    public void nudgeCursor(Direction2 facing, int n)
    {
        this.cursor.extendToward(facing, n);
    }

    public void stretchCursor(Direction2 direction, int delta)
    {
        this.cursor.setFaceOffset(direction, delta);
    }

    public IntBoundingBox getCursor()
    {
        return cursor;
    }

    public void placePiece(BlockSet material, int yOffset) {
        this.placePieceAt(material, yOffset, 0);
    }

    public void placePieceAt(BlockSet material, int xOffset, int zOffset)
    {
        // The piece's two offset bytes are this renderer's offsets, shifted by the given amounts
        // through offsetOf.
        SingleBlockPiece block = new OwnedPiece(this, this.seed, this.world.getChunkPos(), this.cursor, ComparisonChecker.offsetOf(this.xOffset, xOffset), ComparisonChecker.offsetOf(this.yOffset, zOffset), material);
        block.setTint(this.decorator);
        this.world.addChild(block);
    }

    public void placePair(BlockSet material, Direction2 n, int yOffset, int zOffset) {
        placePair(material, n, yOffset, zOffset, new BlockVector(0, 1, 0));
    }

    public void placePair(BlockSet material, Direction2 n, int yOffset, int zOffset, BlockVector normal) {
        // Places one piece on each side. First the cursor is stretched toward the clockwise
        // rotation of n about normal. swapCursor then restores the pushed box before the stretch
        // toward the counterclockwise side. The final pop leaves the cursor as it was before the
        // call.
        this.pushCursor();
        this.stretchCursor(Directions.rotateCw(n, normal), yOffset);
        this.placePiece(material, zOffset);
        this.swapCursor();
        this.stretchCursor(Directions.rotateCcw(n, normal), yOffset);
        this.placePiece(material, zOffset);
        this.popCursor();
    }
}
