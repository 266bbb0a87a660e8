package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * A region on one face of a body where apertures can be opened on demand. Apertures it creates
 * lie inside the region, face the region's direction and measure between the minimum and
 * maximum size; a strict template refuses sizes that do not fit the region.
 */
public class ApertureTemplate {
    private final IntBoundingBox face;
    private final Direction2 facing;
    @Nullable
    private final Set<Integer> types;
    private final Vector2 minSize;
    private final Vector2 maxSize;
    private final boolean flexible;
    private final boolean strict;
    private final boolean required;

    /**
     * @param types link types the template serves; null or empty serves every type
     * @param flexible whether the created apertures may shrink to their partner
     */
    public ApertureTemplate(IntBoundingBox face, Direction2 facing, @Nullable Set<Integer> types, Vector2 minSize,
                            Vector2 maxSize, boolean flexible, boolean strict, boolean required) {
        this.face = new IntBoundingBox(face);
        this.facing = facing;
        // The set is kept by reference, so copies of the template share it with the caller.
        this.types = types;
        this.minSize = new Vector2(minSize);
        this.maxSize = new Vector2(maxSize);
        this.flexible = flexible;
        this.strict = strict;
        this.required = required;
    }

    public ApertureTemplate(ApertureTemplate other) {
        this(other.face, other.facing, other.types, other.minSize, other.maxSize, other.flexible, other.strict, other.required);
    }

    public static ApertureTemplate translated(ApertureTemplate template, MutableVector offset) {
        ApertureTemplate moved = new ApertureTemplate(template);
        // Moving in place touches only the copy, because the constructor gave it its own face box.
        moved.face.translateByBlock(BlockVector.fromVector(offset));
        return moved;
    }

    public static List<ApertureTemplate> translateAll(List<ApertureTemplate> templates, MutableVector offset) {
        List<ApertureTemplate> result = new ArrayList<>();
        for (ApertureTemplate template : templates)
            result.add(translated(template, offset));
        return result;
    }

    public Direction2 getFacing() {
        return facing;
    }

    /** An aperture matching the source's size and type, or null when this template cannot serve it. */
    @Nullable
    public Aperture createAperture(IntBoundingBox bounds, Aperture source) {
        return createAperture(bounds, source.getSize(), source.getType());
    }

    /**
     * An aperture of the given size and type placed as close to the bounds' centre as the region
     * allows, or null when the type is not served or the size is out of range.
     */
    @Nullable
    public Aperture createAperture(IntBoundingBox bounds, Vector2 range, int linkType) {
        if (types != null && !types.isEmpty() && !types.contains(linkType))
            return null;
        // A request below the minimum in either dimension is refused, while one above the maximum
        // is only capped.
        if (range.getX() < minSize.getX() || range.getY() < minSize.getY())
            return null;
        // A larger request gets the largest opening the template allows; findBestLinkAt lets a flexible partner shrink to it.
        range = Vector2.min(range, maxSize);

        // Top and bottom faces lie in the x–z plane; every other face stands upright.
        boolean vertical = facing == Direction2.ZENITH || facing == Direction2.NADIR;
        // Width runs along the face's horizontal axis; height along Y, or along Z on top and
        // bottom faces.
        boolean widthOnX = vertical || facing == Direction2.NORTH || facing == Direction2.SOUTH;
        int widthMin = widthOnX ? face.minX : face.minZ;
        int widthMax = widthOnX ? face.maxX : face.maxZ;
        int heightMin = vertical ? face.minZ : face.minY;
        int heightMax = vertical ? face.maxZ : face.maxY;
        // A flexible template also shrinks the request to its region, as its partner may shrink to it.
        if (flexible)
            range = Vector2.min(range, new Vector2(widthMax - widthMin + 1, heightMax - heightMin + 1));
        double width = range.getX();
        double height = range.getY();
        // Only a non-flexible template can fail here, since a flexible one has already shrunk the
        // request to its region.
        if (strict && (widthMax - widthMin + 1 < width || heightMax - heightMin + 1 < height))
            return null;

        MutableVector target = bounds.center();
        // The coordinate along the normal keeps the first face block's centre; only the width and
        // height axes are moved below.
        MutableVector center = new MutableVector(face.minX + 0.5, face.minY + 0.5, face.minZ + 0.5);
        double w = place(widthOnX ? target.getVecX() : target.getVecZ(), widthMin, widthMax, width);
        double h = place(vertical ? target.getVecZ() : target.getVecY(), heightMin, heightMax, height);
        if (widthOnX)
            center.setVecX(w);
        else
            center.setVecZ(w);
        if (vertical)
            center.setVecZ(h);
        else
            center.setVecY(h);
        return new Aperture(center, facing, new Vector2(width, height), flexible, linkType);
    }

    /** The centre along one axis of the region [min, max + 1] nearest to the target. */
    private static double place(double target, int min, int max, double length) {
        // Example: min 0, max 9 and length 4 give the range 2 to 8, so a target of 1 is placed at
        // 2 and one of 5.3 stays at 5.3.
        double low = min + length / 2.0;
        double high = max + 1 - length / 2.0;
        // An opening longer than the region is centred on it, overhanging both ends equally.
        if (low > high)
            return (min + max + 1) / 2.0;
        return Math.max(low, Math.min(high, target));
    }
}
