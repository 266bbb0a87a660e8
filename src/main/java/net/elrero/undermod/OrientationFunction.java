/*
 * Chooses a facing for a block from the view at the given coordinates.
 */
package net.elrero.undermod;

public interface OrientationFunction {
    Direction2 determineOrientation(CubeView view, BlockVector coords);
}
