package net.elrero.undermod;

/**
 * Plain holder for the walkway profile a ProfileFactory2 creates for a ProfiledPathfinder.
 */
public class TreeShape {
    /* The profile the pathfinder builds from (the biome sets it to its adjusted copy) */
    public ProfileState template;
    /* The seventh chance of the feature's shape; no biome sets it */
    public float jitter;

    /* Written by the biome's surface rules, read by the pathfinder */
    public ProfileState profile;
    public int mainWidth;
    public boolean leftOpen;
    public boolean rightOpen;
    public boolean hasSides;
    public Mode stepSource;
    public int stepHeight;
    public float slopeChance;
    public float pillarChance;
    public float archChance;
    public int archMinHeight;
    public int archMaxHeight;
    public float rubbleChance;
    public float beamChance;
    public float decayChance;
    public BlockSet overrideBlock;
    public Block2 fillBlock;
    public int lightSpacing;
    public int segmentSize;
    public int detailCount;

    /**
     * Every field starts at zero, false or null, so a shape the surface rules leave alone has
     * width 0, no chances and no blocks.
     */
    public TreeShape() {
    }
}
