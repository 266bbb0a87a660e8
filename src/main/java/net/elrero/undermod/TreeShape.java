package net.elrero.undermod;

/**
 * Plain holder for the walkway profile a ProfileFactory2 creates for a ProfiledPathfinder.
 */
public class TreeShape {
    /* Read by the pathfinder */
    public ProfileState template;
    public int weight;
    public boolean flagOne;
    public boolean flagTwo;
    public boolean fixedBlocks;
    public int startOffset;
    public int spawnWeight;
    public float radiusX;
    public float radiusY;
    public float radiusZ;
    public float coneStart;
    public float coneEnd;
    public float coneAngle;
    public int stepMin;
    public int stepMax;
    public float jitter;
    public BlockSet pattern;
    public Mode mode;
    public int spread;
    public int period;
    public BlockSet scatterBlock;

    /* Written by the biome's surface rules */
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

    public TreeShape() {
    }
}
