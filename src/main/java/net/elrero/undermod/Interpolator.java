/*
 * Blends two floats by a weight alpha; MathUtils.interpolateMaps calls it.
 */
package net.elrero.undermod;

public interface Interpolator {
    float interpolate(float origin, float dest, float alpha);
}
