/*
 * Fluent builder that creates the SegmentChain up front, fills it with defaults and lets each
 * with-method write directly into its fields. build() then runs the chain's segment generation on
 * that same object.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;

public class SegmentChainBuilder
{
	/**
	 * The built chain is this same instance. Each build() call appends to its segment list and
	 * shrinks its bounds again, so call it once.
	 */
	SegmentChain chain;
	public SegmentChainBuilder(long seed, MutableVec3i hash, IntBoundingBox box, byte sizeLevel, byte depthLevel, MutableVector origin)
	{
		chain = new SegmentChain(seed, hash, box, sizeLevel, depthLevel, origin);
		// Defaults: 3 to 10 segments, each branching from a random earlier one, with 10 rounds of
		// 10 samples per segment.
		chain.minSegments = 3;
		chain.maxSegments = 10;
		chain.fixedStart = false;
		chain.segmentScale = new MutableVector(1, 1, 1);
		// By default a child's offset radius ranges from half its magnitude below the parent
		// offset to one magnitude above it.
		chain.spacingMin = -0.5;
		chain.spacingMax = 1.0;
		chain.minSize = new MutableVector(1, 1, 1);
		chain.retryCount = 10;
		chain.sampleCount = 10;
		chain.baseAngle = 0;
		chain.angleSpreadMin = 0;
		chain.angleSpreadMax = 0;
		chain.angleOffsetMin = 0;
		chain.angleOffsetMax = 0;
		chain.axis = new MutableVector(1, 0, 0);
		chain.baseCurl = 0;
		chain.curlSpreadMin = 0;
		chain.curlSpreadMax = 0;
		chain.curlOffsetMin = 0;
		chain.curlOffsetMax = 0;
		// Null defers to SegmentChain.computeSpacing, which derives spacing from the bounds.
		chain.spacing = null;
		// Children keep between 75% and 100% of the parent size on each axis.
		chain.growth = new MutableVector(0.75, 0.75, 0.75);
		chain.startFadeWidth = 5;
		chain.worldFadeWidth = 3;
		chain.frontVisible = true;
		chain.backVisible = false;
		chain.frontEffect = null;
		chain.backEffect = null;
	}
	
	public SegmentChain build()
	{
		return chain.build();
	}
	
	/**
	 * spacing is copied. minSize is written into the existing vector, so a later withRadius
	 * overwrites it.
	 */
	public SegmentChainBuilder withSpacing(MutableVector spacing, MutableVector minSize)
	{
		chain.spacing = new MutableVector(spacing);
		chain.minSize.set(minSize);
		return this;
	}
	public SegmentChainBuilder withGrowth(MutableVector featureGrowth)
	{
		chain.growth.set(featureGrowth);
		return this;
	}
	public SegmentChainBuilder withEffects(BlockFilter frontEffect, BlockFilter backEffect)
	{
		chain.frontEffect = frontEffect;
		chain.backEffect = backEffect;
		return this;
	}
	public SegmentChainBuilder withVisibility(boolean isFrontVisible, boolean isBackVisible)
	{
		chain.frontVisible = isFrontVisible;
		chain.backVisible = isBackVisible;
		return this;
	}
	public SegmentChainBuilder withSampleCounts(int retryCount, int sampleCount)
	{
		chain.retryCount = retryCount;
		chain.sampleCount = sampleCount;
		return this;
	}
	public SegmentChainBuilder withSegmentScale(MutableVector segmentScale)
	{
		chain.segmentScale.set(segmentScale);
		return this;
	}
	/**
	 * Both ends are clamped to [-1, 1] independently. (-2, 0.5) becomes (-1, 0.5), and an inverted
	 * pair is left for build to handle.
	 */
	public SegmentChainBuilder withSpacingRange(double spacingMin, double spacingMax)
	{
		chain.spacingMin = MathUtils.clampDouble(spacingMin, -1, 1);
		chain.spacingMax = MathUtils.clampDouble(spacingMax, -1, 1);
		return this;
	}
	/**
	 * Offsets and spreads bound the triangular sampling of each child's angle around its parent's.
	 */
	public SegmentChainBuilder withAngles(double baseAngle, double angleSpreadMin, double angleSpreadMax, double angleOffsetMin, double angleOffsetMax)
	{
		chain.baseAngle = baseAngle;
		chain.angleSpreadMin = angleSpreadMin;
		chain.angleSpreadMax = angleSpreadMax;
		chain.angleOffsetMin = angleOffsetMin;
		chain.angleOffsetMax = angleOffsetMax;
		return this;
	}
	/**
	 * axis is copied into the chain's own vector and is shared by every segment's rotation.
	 */
	public SegmentChainBuilder withCurl(MutableVector axis, double baseCurl, double curlSpreadMin, double curlSpreadMax, double curlOffsetMin, double curlOffsetMax)
	{
		chain.axis.set(axis);
		chain.baseCurl = baseCurl;
		chain.curlSpreadMin = curlSpreadMin;
		chain.curlSpreadMax = curlSpreadMax;
		chain.curlOffsetMin = curlOffsetMin;
		chain.curlOffsetMax = curlOffsetMax;
		return this;
	}
	/**
	 * radiusScale feeds every radius-to-size conversion in the chain and its segments. length is
	 * the search range passed to locate.
	 */
	public SegmentChainBuilder withShape(RandomProvider shape, double radiusScale, double length)
	{
		chain.shape = shape;
		chain.radiusScale = radiusScale;
		chain.length = length;
		return this;
	}
	/**
	 * The varargs are copied into a fresh list.
	 */
	public SegmentChainBuilder withRoutes(boolean ordered, byte effectMode, SurfacePatch... routes)
	{
		List<SurfacePatch> effectList = new ArrayList<>();
		for (SurfacePatch e : routes)
			effectList.add(e);
		return withRouteList(ordered, effectMode, effectList);
	}
	/**
	 * Stores the list reference as given, so later changes by the caller show through until
	 * addEffects replaces it.
	 */
	public SegmentChainBuilder withRouteList(boolean ordered, byte effectMode, List<SurfacePatch> effects)
	{
		chain.ordered = ordered;
		chain.effects = effects;
		chain.effectMode = effectMode;
		return this;
	}
	public SegmentChainBuilder withRandom(RandomSource2 rand)
	{
		chain.setContext(rand);
		return this;
	}
	/**
	 * The override only takes effect when sampleWeight is non-null.
	 */
	public SegmentChainBuilder withShapeOverride(DensitySource shapeOverride, Double sampleWeight)
	{
		chain.shapeOverride = shapeOverride;
		chain.sampleWeight = sampleWeight;
		return this;
	}
	public SegmentChainBuilder withSampleWeight(Double sampleWeight)
	{
		chain.sampleWeight = sampleWeight;
		return this;
	}
	public SegmentChainBuilder withSegmentRange(int minSegments, int maxSegments, boolean fixedStart)
	{
		chain.minSegments = minSegments;
		chain.maxSegments = maxSegments;
		chain.fixedStart = fixedStart;
		return this;
	}
	public SegmentChainBuilder withFades(int startFadeWidth, int worldFadeWidth)
	{
		// Clamped to half the smallest side of the starting box and then truncated. A smallest
		// side of 15 caps a width of 10 at 7.
		chain.startFadeWidth = (int)MathUtils.clampFloat(startFadeWidth, 0, chain.startBox.minDimension()/2f);
		chain.worldFadeWidth = MathUtils.clampInt(worldFadeWidth, 0, worldFadeWidth);
		return this;
	}	
	/**
	 * No segment shrinks below radius on any axis.
	 */
	public SegmentChainBuilder withRadius(double radius)
	{
		// A later call to withSpacing or withSize replaces this floor, and the last call wins.
		chain.minSize.set(radius, radius, radius);
		return this;
	}
	public SegmentChainBuilder withTrailEffect(RandomProvider trailEffect)
	{
		chain.trailEffect = trailEffect;
		return this;
	}

	// The names the crystal chains use (ClimateBiome); each stands for the setter in its body.

	public SegmentChainBuilder withSize(MutableVector spacing, MutableVector minSize)
	{
		return withSpacing(spacing, minSize);
	}
}
