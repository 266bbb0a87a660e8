/*
 * Chooses a placement height by projecting the position onto the line between the nearest two
 * reference vectors, then snapping to a multiple of 4 within the settings' bounds.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;

class InterpolatedHeightResolver implements HeightDeterminer {
    final List layers;
    final MutableVector defaultLevel;
    final UndergroundBiome parent;

    InterpolatedHeightResolver(UndergroundBiome parent, List layers, MutableVector defaultLevel) {
        this.parent = parent;
        this.layers = layers;
        this.defaultLevel = defaultLevel;
    }

    @Override
    public float determineY(RandomSource2 random, PhysicsBody entity, Aperture placement, PlacementSettings settings) {
        // With no layers the default level is the only reference, so its height is used
        // directly.
        if (layers.isEmpty()) {
            return MathUtils.clampInt(MathUtils.floorToInt(defaultLevel.getVecY() / 4D) * 4, settings.minHeight, settings.maxHeight);
        } else {
            return computeHeight(random, placement.toVector(), settings);
        }
    }

    /**
     * Works on a copy of the layers with the default level appended, so the list always has at
     * least two entries whenever layers is non-empty.
     */
    private float computeHeight(RandomSource2 random, MutableVector pos, PlacementSettings settings) {
        List localLayers = new ArrayList<>(layers);
        localLayers.add(defaultLevel);
        // Finds the horizontally nearest reference, then removes it from a second copy to find the
        // next nearest, which sets the direction of projection.
        int index = Vectors.nearestIndexHorizontal(localLayers, pos);
        List nearest2 = new ArrayList<>(localLayers);
        nearest2.remove(index);
        MutableVector refForProjection = (MutableVector) Vectors.nearestHorizontal(nearest2, pos);
        // The offset from the nearest reference to pos is projected onto the vector toward the
        // second reference, and the projection's Y is added to the nearest reference's Y. For
        // example, a reference Y of 40 and a projected Y of 6 give 46, which floors to 44.
        MutableVector localX = MutableVector.difference(pos, (MutableVector) localLayers.get(index));
        MutableVector localZ = MutableVector.difference(refForProjection, (MutableVector) localLayers.get(index));
        double projection = MutableVector.projectOnto(localX, localZ).getVecY();
        double res = projection + ((MutableVector) localLayers.get(index)).getVecY();
        // snap the height down to a multiple of 4 within the allowed range
        return MathUtils.clampInt(MathUtils.floorToInt(res / 4D) * 4, settings.minHeight, settings.maxHeight);
    }
}
