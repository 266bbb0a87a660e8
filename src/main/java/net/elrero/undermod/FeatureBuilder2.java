package net.elrero.undermod;

import javax.annotation.Nullable;

/**
 * Configures a FeatureHandle and exposes its RoofStructureBuilder.
 */
public class FeatureBuilder2 extends NodeBuilder {
    private FeatureHandle feature;
    private FeatureConfigHolder featureConfig;
    /**
     * Creates the feature with a padding and radius of 2.
     */
    public FeatureBuilder2(long seed, MutableVec3i posXZ, IntBoundingBox region, byte minNeighbours, byte maxNeighbours,
                           byte maxEnemies, byte minEnemies, byte maxWaters, int cIntensity, Ticket bm, boolean inverted,
                           Vector2 bottomMargin, Vector2 topMargin) {
        // Fixed padding and radius of 2, set before the config builder wraps the feature.
        // withFlags can override the padding later.
        this.feature = new FeatureHandle(seed, posXZ, region, minNeighbours, maxNeighbours, maxEnemies, minEnemies, maxWaters,
                cIntensity, bm, inverted, bottomMargin, topMargin);
        this.feature.padding = 2;
        this.feature.radius = 2;
        featureConfig = new FeatureConfigHolder(this.feature, region);
    }

    /**
     * Sets the padding and connection flags for the feature.
     *
     * @return This builder.
     */
    public FeatureBuilder2 withFlags(int padding, boolean useUp, boolean waterAnchorPoint) {
        this.feature.padding = padding;
        this.feature.leftConnected = useUp;
        this.feature.rightConnected = waterAnchorPoint;
        return this;
    }

    /**
     * Sets the fill block and stack height for the feature.
     *
     * @return This builder.
     */
    public FeatureBuilder2 withPalette(Block2 fill, int fillVertical) {
        this.feature.fillState = fill;
        this.feature.stackHeight = fillVertical;
        return this;
    }

    /**
     * Sets the spacing for the feature.
     *
     * @return This builder.
     */
    public FeatureBuilder2 withWeight(int weight) {
        this.feature.spacing = weight;
        return this;
    }

    /**
     * Sets the shape values for the feature.
     *
     * @return This builder.
     */
    public FeatureBuilder2 withShape(float x, float xPadding, float xBias, float z, float zPadding, float zBias, int yMin, int yMax,
                                     float yBias, @Nullable BlockSet elevator) {
        this.feature.lightLevelA = x;
        this.feature.lightLevelB = xPadding;
        this.feature.lightLevelC = xBias;
        this.feature.lightLevelD = z;
        this.feature.lightLevelE = zPadding;
        this.feature.lightLevelF = zBias;
        this.feature.minLevel = yMin;
        this.feature.maxLevel = yMax;
        this.feature.lightLevelG = yBias;
        this.feature.overrideBlock = elevator;
        return this;
    }

    /**
     * Sets the spawn settings for the feature.
     *
     * @return This builder.
     */
    public FeatureBuilder2 withSpawn(BlockSet portalBlock, Fluid2 walkPalette, int ticks, int counter,
                                     PlacementFilter updateIntervalTicks) {
        this.feature.secondaryBlock = portalBlock;
        this.feature.pathType = walkPalette;
        this.feature.ticks = ticks;
        this.feature.counter = counter;
        this.feature.renderer = updateIntervalTicks;
        return this;
    }

    /**
     * Sets the fill mode for the feature.
     *
     * @param fillMode The fill mode to use for the feature.
     * @return This builder.
     */
    public FeatureBuilder2 withMode(Mode fillMode) {
        this.feature.fillProvider = fillMode;
        return this;
    }

    @Override
    public PhysicsBody createInstance() {
        return getHandle();
    }

    /**
     * @return The structure builder of the feature.
     */
    public FeatureConfigHolder getConfig() {
        return featureConfig;
    }

    /**
     * @return The completed feature.
     */
    public FeatureHandle getHandle() {
        return (FeatureHandle) feature.complete();
    }
}
