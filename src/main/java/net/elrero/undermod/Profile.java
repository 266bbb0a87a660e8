/*
 * Mutable settings record for a profiled feature. It holds block materials, a bounding range for
 * picking a center, size and spacing for the decoration frames, placement flags, a seed and extra
 * tagged data. The copy constructor builds new list, vector, weighted list and data store objects
 * from the source's values.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;

public class Profile {
    private BlockSet material;
    private Block2 primary;
    private List<Block2> blocks;
    private Block2 secondary;
    /**
     * ProfiledFeature.initLayout picks each center coordinate at random between minBound and
     * maxBound on that axis.
     */
    private BlockVector minBound;
    private BlockVector maxBound;
    /**
     * ProfiledFeature reads minY as its size value, which sets the carrier size and the size of
     * its regions.
     */
    private int minY;
    /**
     * When positive, ProfiledFeature.buildPath lowers the entry aperture by maxY and widens its
     * extent by the same amount.
     */
    private int maxY;
    /**
     * Looked up with a random float for each decoration frame.
     */
    private WeightedList<Integer> range;
    private int width;
    private int height;
    private int depth;
    private int spacing;
    /**
     * When set, decorations frame the whole area; otherwise there is one frame for each sub-area.
     */
    private boolean strict;
    /**
     * ProfiledFeature passes replaceable and requireSupport negated when adding sub-area regions.
     */
    private boolean replaceable;
    private boolean requireSupport;
    private boolean randomRotate;
    private long seed;
    private boolean randomized;
    DataStore nbtData;

    public Profile() {
    }

    public Profile(Profile x) {
        setMaterial(x.getMaterial());
        setPrimary(x.getPrimary());
        // A source with a null block list throws NullPointerException here, because ArrayList's
        // copy constructor needs a collection.
        setBlocks(new ArrayList<>(x.getBlocks()));
        setSecondary(x.getSecondary());
        setMinBound(new BlockVector(x.getMinBound()));
        setMaxBound(new BlockVector(x.getMaxBound()));
        setMinY(x.getMinY());
        setMaxY(x.getMaxY());
        setRange(new WeightedList<>(x.getRange()));
        setWidth(x.getWidth());
        setSpacing(x.getSpacing());
        setDepth(x.getDepth());
        setHeight(x.getHeight());
        setStrict(x.isStrict());
        setReplaceable(x.isReplaceable());
        setRequireSupport(x.isRequireSupport());
        setRandomRotate(x.isRandomRotate());
        setSeed(x.getSeed());
        setRandomized(x.isRandomized());
        // Goes through getNbtData, so a source without data gets an empty store created on it
        // before the copy.
        this.nbtData = new DataStore(x.getNbtData());
    }

    public BlockSet getMaterial() {
        return material;
    }

    public Block2 getPrimary() {
        return primary;
    }

    public List<Block2> getBlocks() {
        return blocks;
    }

    public Block2 getSecondary() {
        return secondary;
    }

    public BlockVector getMinBound() {
        return minBound;
    }

    public BlockVector getMaxBound() {
        return maxBound;
    }

    public int getMinY() {
        return minY;
    }

    public int getMaxY() {
        return maxY;
    }

    public WeightedList<Integer> getRange() {
        return range;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDepth() {
        return depth;
    }

    public int getSpacing() {
        return spacing;
    }

    public boolean isStrict() {
        return strict;
    }

    public boolean isReplaceable() {
        return replaceable;
    }

    public boolean isRequireSupport() {
        return requireSupport;
    }

    public boolean isRandomRotate() {
        return randomRotate;
    }

    public long getSeed() {
        return seed;
    }

    public boolean isRandomized() {
        return randomized;
    }

    public void setMaterial(BlockSet material) {
        this.material = material;
    }

    public void setPrimary(Block2 primary) {
        this.primary = primary;
    }

    public void setBlocks(List<Block2> blocks) {
        this.blocks = blocks;
    }

    public void setSecondary(Block2 secondary) {
        this.secondary = secondary;
    }

    public void setMinBound(BlockVector minBound) {
        this.minBound = minBound;
    }

    public void setMaxBound(BlockVector maxBound) {
        this.maxBound = maxBound;
    }

    public void setMinY(int minY) {
        this.minY = minY;
    }

    public void setMaxY(int maxY) {
        this.maxY = maxY;
    }

    public void setRange(WeightedList<Integer> range) {
        this.range = range;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setStrict(boolean strict) {
        this.strict = strict;
    }

    public void setReplaceable(boolean replaceable) {
        this.replaceable = replaceable;
    }

    public void setRequireSupport(boolean requireSupport) {
        this.requireSupport = requireSupport;
    }

    public void setRandomRotate(boolean randomRotate) {
        this.randomRotate = randomRotate;
    }

    public void setSeed(long seed) {
        this.seed = seed;
    }

    public void setRandomized(boolean randomized) {
        this.randomized = randomized;
    }

    public DataStore getNbtData() {
        // Created on first access, so callers never get null from here.
        if (nbtData == null) {
            nbtData = new DataStore();
        }

        return nbtData;
    }

    // The names below are the ones the biome palettes use; each one stands for the fields named
    // in its body.

    public BlockVector getSize() {
        // Returns a new vector on each call, with width as x, height as y and depth as z.
        return new BlockVector(width, height, depth);
    }
}
