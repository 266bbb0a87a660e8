/*
 * Plain placement options: a height strategy, a height range, and air, liquid and rotation flags.
 */
package net.elrero.undermod;

public class PlacementSettings {
    public HeightDeterminer heightDeterminer;
    public int minHeight;
    public int maxHeight;
    public boolean allowAir;
    public boolean allowLiquid;
    public boolean randomRotation;
}
