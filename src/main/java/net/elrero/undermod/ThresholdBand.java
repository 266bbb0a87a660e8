/*
 * Returns 1 for points inside a vertical band and 0 for points outside it. Each bound is a surface
 * at lowerLevel plus a source's value times scale. Bound sources are sampled at y = 0 through
 * sample directly, so any transform set on them is skipped.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;

public class ThresholdBand extends DensitySource
{
    private final List<DensitySource> lowerBounds;
    private final List<DensitySource> upperBounds;
    private final float lowerLevel;
    private final float scale;


    public ThresholdBand(float lowerLevel, float scale)
    {
        lowerBounds = new ArrayList<>();
        upperBounds = new ArrayList<>();
        this.lowerLevel = lowerLevel;
        this.scale = scale;
    }

    public void addLowerBound(DensitySource source)
    {
        this.lowerBounds.add(source);
    }

    public void addUpperBound(DensitySource source)
    {
        this.upperBounds.add(source);
    }

    @Override
    protected float sample(double x, double y, double z, RandomSource2 random)
    {
        // A single lower bound above y is enough to reject the point, and with no bounds at all
        // every point returns 1. For example, lowerLevel 10, scale 5 and a source value of 0.4 put
        // the surface at 12, so y = 11 returns 0.
        for (var source : this.lowerBounds)
            if ((float) y < (this.lowerLevel + source.sample(x, 0, z, random) * this.scale))
                return 0;

        for (var source : this.upperBounds)
            if ((float) y > (this.lowerLevel + source.sample(x, 0, z, random) * this.scale))
                return 0;

        return 1;
    }
}
