/*
 * Plain mutable holder for one limb's placement parameters, filled field by field after
 * construction; the constructor sets only the owning generator.
 */
package net.elrero.undermod;

class Limb {
    MutableVector start, end;
    MutableVector direction;
    double length, width;
    int segmentCount;
    boolean flipped;
    double offsetX, offsetY;
    double angleMin, angleMax;
    double rollMin, rollMax;
    double swing, tilt;
    double curl;
    Vector2 anchor;
    double spacing;
    double spacingOffset;
    double taper;
    RandomProvider colorRampA, colorRampB;
    final TerrainBranchGenerator owner;

    Limb(TerrainBranchGenerator owner) {
        this.owner = owner;
    }
}
