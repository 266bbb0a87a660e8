package net.elrero.undermod;

import java.util.List;

/**
 * Per-branch shape parameters of an undergrowth tree. Segments placed near the branch's level
 * share them.
 */
class TreeBranch {
    int size;
    boolean hollow;
    float thickness;
    float angleMin, angleMax;
    float tilt;
    float scaleMin, scaleMax;
    float twist;
    MutableVector direction;
    float height;
    float swayMin, swayMax;
    MutableVector startPoint, endPoint;
    float tint;
    /**
     * The height this branch governs; segments are matched to the branch of nearest level.
     */
    float level;
    float levelOffset;
    RandomProvider blockWeights;
    RandomProvider shape;
    List<SurfacePatch> routes;
    List<SurfacePatch> effects;
    /**
     * Fixed at construction, so a branch never moves to another tree. Every other field starts at
     * zero, false or null until filled in.
     */
    final UndergrowthTree owner;

    TreeBranch(UndergrowthTree owner) {
        this.owner = owner;
    }
}
