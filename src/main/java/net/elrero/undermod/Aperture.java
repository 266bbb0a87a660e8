package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;

/**
 * An opening in a body's face through which another body can link. The position is the centre of
 * the opening, the normal points out of the face, and the size is its width and height. A
 * flexible aperture may shrink to fit its partner; a fixed one keeps its size. Either keeps its
 * position. The type groups apertures that may link to each other.
 */
public class Aperture extends Placement {
    /**
     * Whether the aperture may shrink to its partner; isShrinkable, isResizable, isBidirectional
     * and getKind all report this one field.
     */
    private boolean flexible;

    public Aperture(MutableVector position, MutableVector normal, Vector2 size, boolean flexible, int type) {
        // The position is stored as the placement's start and the normal as its end; setPosition,
        // getNormal and setNormal rely on that layout.
        super(position, normal, size, false, type);
        this.flexible = flexible;
    }

    public Aperture(MutableVector position, Direction2 side, Vector2 size, boolean flexible, int type) {
        this(position, MutableVector.fromBlockVector(Directions.unitVector(side)), size, flexible, type);
    }

    /**
     * A plain Placement copies as a fixed aperture, since flexible then keeps its default false.
     */
    public Aperture(Placement other) {
        super(other);
        if (other instanceof Aperture aperture) {
            this.flexible = aperture.flexible;
        }
    }

    /**
     * A copy with the flexibility replaced.
     */
    public Aperture(Aperture other, boolean flexible) {
        // this(other) copies everything first, so flexibility is the only difference.
        this(other);
        this.flexible = flexible;
    }

    /**
     * An aperture standing on the origin point: its centre is raised by half its height.
     */
    public static Aperture createCentered(MutableVector origin, Direction2 side, Vector2 size, boolean flexible, int type) {
        // Example: a 3 by 4 aperture on origin (10, 64, 5) gets its centre at (10, 66, 5).
        MutableVector center = new MutableVector(origin).add(0.0, size.getY() / 2.0, 0.0);
        return new Aperture(center, side, size, flexible, type);
    }

    public static Aperture copyOf(Aperture aperture) {
        return new Aperture(aperture);
    }

    /** A copy moved by the offset. */
    public static Aperture translated(Aperture aperture, MutableVector offset) {
        // The position is set on a new aperture, not on the one passed in.
        Aperture moved = new Aperture(aperture);
        moved.setPosition(MutableVector.sum(aperture.getPosition(), offset));
        return moved;
    }

    public static List<Aperture> translateAll(List<Aperture> apertures, MutableVector offset) {
        // A new list in the same order; an empty input gives an empty result.
        List<Aperture> result = new ArrayList<>();
        for (Aperture aperture : apertures)
            result.add(translated(aperture, offset));
        return result;
    }

    /** A copy facing the opposite way, as seen from the partner's side. */
    public static Aperture reversed(Aperture aperture) {
        Aperture flipped = new Aperture(aperture);
        // Scaling by -1 flips the normal; position and size stay as they were.
        flipped.setNormal(MutableVector.scaled(aperture.getNormal(), -1.0));
        return flipped;
    }

    public void setPosition(MutableVector position) {
        setStart(position);
    }

    /** Stands the aperture on the given position (its bottom anchor, as getBlock gives it); its size is kept. */
    public void placeAt(MutableVector position) {
        // The start keeps its offset from the bottom anchor. Example: start (5, 3, 5), anchor (5,
        // 1, 5), position (8, 10, 2) gives start (8, 12, 2).
        setStart(MutableVector.sum(position, MutableVector.difference(getStart(), getBlock())));
    }

    /** Moves the aperture vertically so its centre sits at the given height. */
    public void moveBy(double height) {
        MutableVector moved = new MutableVector(getStart());
        // The height is set, not added; x and z of the start are kept.
        moved.setVecY(height);
        setStart(moved);
    }

    public MutableVector getNormal() {
        return getEnd();
    }

    public void setNormal(MutableVector normal) {
        // A copy is stored, so later changes to the argument do not turn the aperture.
        setEnd(new MutableVector(normal));
    }

    public void setDirection(MutableVector normal) {
        setNormal(normal);
    }

    public Direction2 getDirection() {
        return getFacing();
    }

    public Direction2 getSide() {
        return getFacing();
    }

    public IntBoundingBox getBoundingBox() {
        return startBox();
    }

    public Vector2 getExtent() {
        return getSize();
    }

    /**
     * getLinkType, getLinkId, getGroupId, getLevel and getOrientation all return the same type
     * value.
     */
    public int getLinkType() {
        return getType();
    }

    public int getLinkId() {
        return getType();
    }

    public int getGroupId() {
        return getType();
    }

    public int getLevel() {
        return getType();
    }

    public int getOrientation() {
        return getType();
    }

    public boolean isShrinkable() {
        return flexible;
    }

    public boolean isResizable() {
        return flexible;
    }

    public boolean isBidirectional() {
        return flexible;
    }

    public boolean getKind() {
        return flexible;
    }

    /** The position, unlike the size, is never left open: every aperture is made where it stands. */
    public boolean isFixedPosition() {
        return true;
    }

    /** An aperture without width or height is closed. */
    public boolean isClosed() {
        // Negative widths or heights count as closed too.
        return getSize().getX() <= 0 || getSize().getY() <= 0;
    }

    /** The body that owns this aperture is told when it is placed. */
    public void setOwner(PlacementListener owner) {
        addListener(owner);
    }
}
