/*
 * Acts as a 0/1 mask over a list of boxes that can grow through addBox. A point inside any box
 * reads 1 when insideValue is set and 0 otherwise; points in no box, including every point while
 * the list is empty, read the opposite.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;

public class RegionMask extends DensitySource {

    private List<IntBoundingBox> boxes = new ArrayList<IntBoundingBox>();

    private boolean insideValue;

    public RegionMask(IntBoundingBox box, boolean inside) {
        this(inside);
        addBox(box);
    }

    public RegionMask(boolean inside) {
        insideValue = inside;
    }

    public void addBox(IntBoundingBox box) {
        boxes.add(box);
    }

    @Override
    protected float sample(double x, double y, double z, RandomSource2 random) {
        MutableVector v = new MutableVector(x, y, z).grow();
        for (IntBoundingBox box : boxes) {
            if (box.containsPoint(v)) {
                return insideValue ? 1f : 0f;
            }
        }
        return insideValue ? 0f : 1f;
    }

}
