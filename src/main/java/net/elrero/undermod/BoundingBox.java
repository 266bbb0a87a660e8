/*
 * Mutable axis-aligned box of doubles whose bounds count as inside. Both factories fill it through
 * setFromPoints, which treats its first vector as the center and its second as a half-extent per
 * axis; around halves its offset first, so that offset is a full size.
 */
package net.elrero.undermod;

public class BoundingBox {
    public double minX;
    public double minY;
    public double minZ;
    public double maxX;
    public double maxY;
    public double maxZ;

    public static BoundingBox between(MutableVector loc1, MutableVector loc2) {
        return new BoundingBox().setFromPoints(loc1, loc2);
    }

    public static BoundingBox around(MutableVector center, MutableVector offset) {
        return new BoundingBox().setCentered(center, offset);
    }

    public BoundingBox(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
    }

    /**
     * Each axis is rejected only when strictly outside, so a point exactly on a min or max plane
     * counts as contained.
     */
    public boolean contains(MutableVector loc) {
        if (loc.getVecX() > maxX || loc.getVecX() < minX) return false;
        if (loc.getVecY() > maxY || loc.getVecY() < minY) return false;
        if (loc.getVecZ() > maxZ || loc.getVecZ() < minZ) return false;
        else return true;
    }

    /**
     * Bounds are loc1 minus and plus loc2 per axis, e.g. loc1 (10,0,10) and loc2 (2,1,2) give X 8
     * to 12, Y -1 to 1, Z 8 to 12. A negative loc2 component puts min above max, so contains
     * rejects every point.
     */
    public BoundingBox setFromPoints(MutableVector loc1, MutableVector loc2) {
        minX = loc1.getVecX() - loc2.getVecX();
        minY = loc1.getVecY() - loc2.getVecY();
        minZ = loc1.getVecZ() - loc2.getVecZ();

        maxX = loc1.getVecX() + loc2.getVecX();
        maxY = loc1.getVecY() + loc2.getVecY();
        maxZ = loc1.getVecZ() + loc2.getVecZ();
        return this;
    }

    public final BoundingBox setCentered(MutableVector center, MutableVector offset) {
        // The offset is halved first, so center (0,0,0) with offset (4,2,4) spans -2 to 2 on X and
        // Z.
        this.setFromPoints(center, MutableVector.scaled(offset, 0.5));
        return this;
    }

    /**
     * Leaves every bound at 0.0 until a factory sets them.
     */
    private BoundingBox() {
    }

}
