/*
 * Assembles a Profile through chained setters and hands out the same instance from build. The
 * defaults are a 1x1x1 size with spacing 1 and random rotation on. build refuses to return until
 * withBlocks and one of withBounds or withMinMax have been called, and it reports the missing step
 * together with the context box before throwing.
 */
package net.elrero.undermod;

import java.util.List;

public class ProfileBuilder {
    private final Profile profile = new Profile();

    private RandomSource2 world;
    /**
     * Used only in the error reports from build.
     */
    private final IntBoundingBox context;

    private boolean hasBlocks;
    private boolean hasBounds;

    public ProfileBuilder(RandomSource2 world, IntBoundingBox context, boolean randomized) {
        this.world = world;
        this.context = context;

        profile.setWidth(1);
        profile.setHeight(1);
        profile.setDepth(1);

        profile.setSpacing(1);

        // randomized is fixed here, and no with method changes it later.
        profile.setRandomized(randomized);
        profile.setRandomRotate(true);
    }

    public ProfileBuilder withBlocks(BlockSet material, Block2 primary, List<Block2> blocks, Block2 secondary, int minY) {
        profile.setMaterial(material);
        profile.setPrimary(primary);
        profile.setBlocks(blocks);
        profile.setSecondary(secondary);
        profile.setMinY(minY);
        hasBlocks = true;
        return this;
    }

    /**
     * Min and max are the same vector, so the center picked in ProfiledFeature.initLayout is fixed
     * at that point.
     */
    public ProfileBuilder withBounds(BlockVector bounds) {
        profile.setMinBound(bounds);
        profile.setMaxBound(bounds);
        hasBounds = true;
        return this;
    }

    public ProfileBuilder withMinMax(BlockVector min, BlockVector max) {
        profile.setMinBound(min);
        profile.setMaxBound(max);
        hasBounds = true;
        return this;
    }

    /**
     * Overwrites the default 1x1x1 size and spacing 1 set in the constructor.
     */
    public ProfileBuilder withSize(int width, int height, int depth, int spacing, boolean strict) {
        profile.setWidth(width);
        profile.setHeight(height);
        profile.setDepth(depth);
        profile.setSpacing(spacing);
        profile.setStrict(strict);
        return this;
    }

    public ProfileBuilder withRange(WeightedList<Integer> range) {
        profile.setRange(range);
        return this;
    }

    public ProfileBuilder withReplaceFlags(boolean replaceable, boolean requireSupport) {
        profile.setReplaceable(replaceable);
        profile.setRequireSupport(requireSupport);
        return this;
    }

    public ProfileBuilder withRandomRotate(boolean randomRotate) {
        profile.setRandomRotate(randomRotate);
        return this;
    }

    public ProfileBuilder withSeed(long seed) {
        profile.setSeed(seed);
        return this;
    }

    public ProfileBuilder withMaxY(int maxY) {
        profile.setMaxY(maxY);
        return this;
    }

    /**
     * getNbtData creates the store when needed, so the tag is always written to an existing store.
     */
    public ProfileBuilder withIntTag(String name, int value) {
        if (profile.getNbtData() == null) {
            profile.nbtData = new DataStore();
        }

        profile.getNbtData().setInt(name, value);
        return this;
    }

    public ProfileBuilder withFloatTag(String name, float value) {
        if (profile.getNbtData() == null) {
            profile.nbtData = new DataStore();
        }

        profile.getNbtData().setFloat(name, value);
        return this;
    }

    public ProfileBuilder withBoolTag(String name, boolean value) {
        if (profile.getNbtData() == null) {
            profile.nbtData = new DataStore();
        }

        profile.getNbtData().setBoolean(name, value);
        return this;
    }

    /**
     * The blocks check comes first, so with both steps missing only BREP01 is reported. The
     * returned profile is the builder's own, so later with calls still change it.
     */
    public Profile build() {
        if (!hasBlocks) {
            ModErrorReporter.createErrorReport("BREP01", null, context.toString());
            throw new RuntimeException("BREP01");
        } else if (!hasBounds) {
            ModErrorReporter.createErrorReport("BREP02", null, context.toString());
            throw new RuntimeException("BREP02");
        } else {
            return profile;
        }
    }
}
