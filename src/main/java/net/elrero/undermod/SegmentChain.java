/*
 * Grows a chain of randomly oriented, ellipsoid-like segments inside the holder's bounds, then
 * shrinks those bounds to the region the segments cover. build starts with one segment at the
 * clamped origin. Each later segment takes a parent (the first or a random one), jitters its size,
 * angle and curl, and is accepted only if its rotated box fits inside the bounds. Rendering sums
 * one distance constraint per segment, multiplies that by the shape and optional edge fades, and
 * places blocks in a front pass and an optional back and trail pass. The same combined field
 * serves locate, while sampleValid and pointAt draw points in or around segments.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SegmentChain extends LevelHolder implements TargetLocator
{
	/**
	 * Entry point: the builder fills in defaults, and its build() runs segment generation.
	 */
	public static SegmentChainBuilder create(long seed, MutableVec3i hash, IntBoundingBox box, byte sizeLevel, byte depthLevel, MutableVector origin)
	{
		return new SegmentChainBuilder(seed, hash, box, sizeLevel, depthLevel, origin);
	}

	// Scale applied to segment extents when growing the covered region
	private static float SCALE = 1.75f;

	private MutableVector origin;
	/**
	 * Bounds for the random segment count. fixedStart makes every new segment branch from the
	 * first one instead of a random earlier one.
	 */
	int minSegments, maxSegments;
	boolean fixedStart;
	/**
	 * Per-axis scale of the random direction used to offset a new segment from its parent.
	 */
	MutableVector segmentScale;
	/**
	 * retryCount bounds the shrink-and-retry rounds per segment, and sampleCount the placement
	 * samples per round.
	 */
	int retryCount, sampleCount;
	/**
	 * spacing gives the first segment's extents, derived in computeSpacing when null. growth is
	 * the per-axis fraction of the parent size that bounds a child's size from below, and minSize
	 * is the floor below which a segment is given up.
	 */
	MutableVector spacing, growth, minSize;
	BlockFilter frontEffect, backEffect;
	boolean frontVisible, backVisible;
	/**
	 * Multipliers of a new segment's magnitude added to the parent offset to get the offset-radius
	 * range. Negative values let a child sit closer than its parent's offset.
	 */
	double spacingMin, spacingMax;
	double baseAngle, angleSpreadMin, angleSpreadMax, angleOffsetMin, angleOffsetMax;
	MutableVector axis;
	double baseCurl, curlSpreadMin, curlSpreadMax, curlOffsetMin, curlOffsetMax;
	/**
	 * Fade widths at the edges of startBox and of the current bounds. A width of 0 adds no fade.
	 */
	int startFadeWidth, worldFadeWidth;
	/**
	 * Copy of the box as it was at construction, kept because build later shrinks getBounds().
	 */
	IntBoundingBox startBox;

	RandomProvider shape, trailEffect;
	DensitySource shapeOverride = null;
	/**
	 * When null, segment constraints carry no weighting at all, even if shapeOverride is set.
	 */
	Double sampleWeight;
	double radiusScale, length;
	boolean ordered;
	byte effectMode;
	List<SurfacePatch> effects;
	private List<ChainSegment> segments = new ArrayList<>();

	private int spareQ, spareR, spareS, spareT, spareU, spareV, spareW, spareX;
	private double spareDouble = 0;

	SegmentChain(long id, MutableVec3i hash, IntBoundingBox box, byte sizeLevel, byte depthLevel, MutableVector origin)
	{
		super(id, hash, box, sizeLevel, depthLevel);
		this.origin = new MutableVector(origin);
		startBox = new IntBoundingBox(box);
		if (!getBounds().containsPoint(origin))
		{
		}
		// The origin is forced inside the bounds so the first segment always starts within them.
		this.origin = IntBoundingBox.clampPoint(getBounds(), origin);
	}

	/**
	 * When spacing is unset it is derived from the bounds: initialSpacing is minDimension/8 and
	 * the scale is 0.5*initial/minDimension, i.e. 1/16. Bounds 64x32x48 give initial 4 and spacing
	 * (4, 2, 3). The return value is sigmaFromRadius(initial, radiusScale).
	 */
	private float computeSpacing()
	{
		float initialSpacing;
		if (spacing == null)
		{
			initialSpacing = getBounds().minDimension() / 8f;
			float scale = 0.5f * initialSpacing / getBounds().minDimension();
			spacing = new MutableVector(getBounds().sizeX() * scale, getBounds().sizeY() * scale, getBounds().sizeZ() * scale);
		}
		else
			initialSpacing = (float) spacing.minComponent();

		return (float) MathUtils.sigmaFromRadius(initialSpacing, radiusScale);
	}

	final SegmentChain build()
	{
		RandomSource2 rand = getRandom();
		// populate features
		float prevSize = computeSpacing();
		// Starts as a zero-radius box at the origin and grows to cover every accepted segment.
		IntBoundingBox newRegion = IntBoundingBox.fromCenterRadius(origin, 0);

		// The first segment starts at the origin with spacing as its extents and the base angle
		// and curl. Its offset is the smallest spacing component.
		ChainSegment previousSegment = new ChainSegment(this, origin, spacing, prevSize, baseAngle, axis, baseCurl, (float) spacing.minComponent());
		previousSegment.computeTransforms();
		segments.add(previousSegment);
		// Each segment claims the range from its start to its extents scaled by SCALE (1.75), so
		// the kept region has margin around every segment.
		newRegion.encompassRange(previousSegment.start, MutableVector.scaled(previousSegment.end, SCALE));

		Matrix3 previousTransform = new Matrix3();
		Matrix3 rotation = new Matrix3();
		MutableVector xEdge = new MutableVector();
		MutableVector yEdge = new MutableVector();
		MutableVector zEdge = new MutableVector();
		// The int cast truncates. With 3 and 10 and a float of 0.5, 6.5 becomes 6. The loop starts
		// at 1 and failed segments are not replaced, so the chain ends with at most count
		// segments.
		int count = (int) MathUtils.lerpFloat(minSegments, maxSegments, rand.nextFloat());
		for (int i = 1; i < count; ++i)
		{
			ChainSegment previousFeature;
			if (fixedStart)
				previousFeature = segments.get(0);
			else
				previousFeature = segments.get(rand.nextIntBelow(segments.size()));
			previousTransform.set(previousFeature.forwardTransform);
			// Each axis is drawn between parent*growth and the parent size, then floored at
			// minSize. A parent x of 8 with growth 0.75 gives a value in [6, 8].
			MutableVector size = new MutableVector(
					Math.max(minSize.getVecX(), rand.nextDoubleInRange(previousFeature.end.getVecX() * growth.getVecX(), previousFeature.end.getVecX())),
					Math.max(minSize.getVecY(), rand.nextDoubleInRange(previousFeature.end.getVecY() * growth.getVecY(), previousFeature.end.getVecY())),
					Math.max(minSize.getVecZ(), rand.nextDoubleInRange(previousFeature.end.getVecZ() * growth.getVecZ(), previousFeature.end.getVecZ())));
			// Angle and curl are sampled around the parent's values, so orientation drifts
			// gradually along the chain.
			double angle = RandomSource2.sampleTriangularPair(rand, previousFeature.angle, angleOffsetMin, angleOffsetMax, angleSpreadMin, angleSpreadMax);
			double curl = RandomSource2.sampleTriangularPair(rand, previousFeature.curl, curlOffsetMin, curlOffsetMax, curlSpreadMin, curlSpreadMax);

			rotation = rotation.rotateAboutPoint(angle, axis, curl);

			boolean success = false;
			MutableVector nextStart = null;
			float magnitude = 0;
			IntBoundingBox bounds = new IntBoundingBox(0, 0, 0, 0, 0, 0);

			// Each round recomputes magnitude from the current, possibly shrunk, size before
			// sampling positions.
			for (int retryIndex = 0; !success && retryIndex < retryCount; ++retryIndex)
			{
				magnitude = (float) MathUtils.boxMullerRadius(size.minComponent(), radiusScale);
				double minOffset = previousFeature.offset + magnitude * spacingMin;
				// The max keeps the range from inverting when spacingMax is below spacingMin. A
				// parent offset of 4, magnitude 2 and spacing -0.5..1 give a radius between 3 and
				// 6.
				double offsetRange = Math.max(minOffset, previousFeature.offset + magnitude * spacingMax);
				double offsetRadius = MathUtils.lerpDouble(minOffset, offsetRange, rand.nextFloat());
				for (int sampleIndex = 0; !success && sampleIndex < sampleCount; ++sampleIndex)
				{
					// The random offset is mapped through the parent's forward transform, so the
					// child is placed in the parent's rotated and scaled frame.
					MutableVector sample = previousTransform.transform(Vectors.randomScaled(rand, segmentScale.getVecX(), segmentScale.getVecY(), segmentScale.getVecZ()).scale(offsetRadius));
					sample.add(previousFeature.start);

					nextStart = IntBoundingBox.clampPoint(getBounds(), sample);
					// The edges are reset on every sample because the rotated results replace the
					// vectors in place.
					xEdge.set(size.getVecX(), 0, 0);
					yEdge.set(0, size.getVecY(), 0);
					zEdge.set(0, 0, size.getVecZ());

					xEdge = rotation.transform(xEdge);
					yEdge = rotation.transform(yEdge);
					zEdge = rotation.transform(zEdge);

					bounds = IntBoundingBox.boundingOf(xEdge, yEdge, zEdge, nextStart);
					IntBoundingBox intersection = IntBoundingBox.intersectionOf(bounds, getBounds());
					// A candidate is accepted only if its rotated box lies wholly inside the
					// bounds, i.e. clipping leaves it unchanged.
					if (bounds.equals(intersection))
						success = true;
				}
				// Shrink on failure
				if (!success)
				{
					// Each failed round shrinks the size by 20% (4 to 3.2 to 2.56). Once any axis
					// drops below minSize, retryIndex jumps to retryCount and the segment is
					// abandoned.
					size.scale(0.8f);
					if (size.getVecX() < minSize.getVecX() || size.getVecY() < minSize.getVecY() || size.getVecZ() < minSize.getVecZ()) // Give up if we
																																		// get too small
						retryIndex = retryCount;
				}
			}
			if (success)
			{
				// The magnitude from the successful round becomes the new segment's offset, which
				// its own children build on.
				ChainSegment feature = new ChainSegment(this, nextStart, size, (float) MathUtils.sigmaFromRadius(size.minComponent(), radiusScale), (float) angle, axis, (float) curl, magnitude);
				feature.computeTransforms();
				segments.add(feature);
				newRegion.encompassRange(feature.start, MutableVector.scaled(feature.end, SCALE));
			}
		}

		// Bounds shrink to the covered region clipped to the old bounds. If they do not overlap,
		// an error is reported and the bounds stay unchanged.
		IntBoundingBox intersection = newRegion.intersectInPlace(getBounds());
		if (intersection != null)
			getBounds().setFrom(intersection);
		else
		{
			ModErrorReporter.reportError("UC001", this);
		}
		return this;
	}

	public MutableVector getOrigin()
	{
		return origin;
	}

	public RandomProvider getShape()
	{
		return shape;
	}

	public double getLength()
	{
		return length;
	}

	/**
	 * Returns the held list itself, which may be the list handed to the builder.
	 */
	public List<SurfacePatch> getEffects()
	{
		return effects;
	}

	/**
	 * Appends routes after build; the list set by the builder may be shared, so a fresh copy is
	 * made. A null list adds nothing.
	 */
	public void addEffects(List<SurfacePatch> more)
	{
		if (more == null)
			return;
		List<SurfacePatch> merged = effects != null ? new ArrayList<>(effects) : new ArrayList<>();
		merged.addAll(more);
		effects = merged;
	}

	/**
	 * Linear scan over segment starts by squared distance, returning a copy. Ties keep the earlier
	 * segment. There must be at least one segment, which build always adds.
	 */
	public MutableVector nearestPoint(MutableVector point)
	{
		float dist = (float) MutableVector.difference(segments.get(0).start, point).lengthSquared();
		int index = 0;

		for (int i = 1; i < segments.size(); ++i)
		{
			float newDist = (float) MutableVector.difference(segments.get(i).start, point).lengthSquared();
			if (newDist < dist)
			{
				dist = newDist;
				index = i;
			}
		}

		return new MutableVector(segments.get(index).start);
	}

	public MutableVector sample(RandomSource2 r, float buffer)
	{
		return sampleValid(r, buffer, false, false);
	}

	/**
	 * Tries up to 30 random points in the bounds, reusing cur, and returns the first one inside
	 * any segment. advanced rejects points below a segment's start in its local frame and required
	 * rejects points above it. If all attempts fail, cur is set to a random segment's start.
	 */
	public MutableVector sampleValid(RandomSource2 r, float buffer, boolean required, boolean advanced)
	{
		MutableVector cur = new MutableVector();
		for (int attempts = 0; attempts < 30; ++attempts)
		{
			cur = getBounds().randomPointInto(r, cur);

			for (ChainSegment f : segments)
			{
				if (f.containsPoint(cur, buffer, required, advanced))
					return cur;
			}
		}
		return cur.set(segments.get(r.nextIntBelow(segments.size())).start);
	}

	/**
	 * With no segments this returns the origin field itself rather than a copy. Otherwise it takes
	 * a random unit vector scaled by boxMullerRadius(length, buffer), calls the segment's forward
	 * transform on it, and offsets it by the segment start.
	 */
	public MutableVector pointAt(RandomSource2 r, float buffer)
	{
		if (segments.isEmpty())
			return origin;
		ChainSegment f = segments.get(r.nextIntBelow(segments.size()));
		MutableVector cur = Vectors.randomUnit(r);
		cur.scale((float) MathUtils.boxMullerRadius(f.length, buffer));
		f.forwardTransform.transform(cur);
		cur.add(f.start);
		return cur;
	}

	/**
	 * Patches, when present, are wrapped in a Sequencer in list order using ordered and
	 * effectMode. Without patches the constrained field places blocks directly.
	 */
	private void renderEffects(ChunkView chunky, IntBoundingBox chunkArea, ComparisonChecker ex, CachedField cache, BlockFilter base, byte blockKey, BlockFilter effectModifier)
	{
		ConstrainedPlacer placer = buildEffectChain(cache);
		if (effectModifier != null)
			placer.restrictTo(effectModifier);
		if (effects != null && !effects.isEmpty())
		{
			Sequencer effectWrapper = new Sequencer(placer, ordered, effectMode);
			for (SurfacePatch effect : effects)
				effectWrapper.addSequence(effect);
			effectWrapper.place(chunky, chunkArea, ex, blockKey, base);
		}
		else
		{
			placer.place(chunky, chunkArea, ex, blockKey, base);
		}
	}

	/**
	 * One distance constraint per segment, evaluated in that segment's local frame through its
	 * inverse transform and summed together. The sum is multiplied by the shape and by each fade
	 * whose width is positive.
	 */
	private ConstrainedPlacer buildEffectChain(CachedField cache)
	{
		SumNode squishNode;

		squishNode = new SumNode(null);
		for (ChainSegment feature : segments)
		{
			DistanceConstraint constraint = new DistanceConstraint(null, feature.start, 0, feature.length);
			if (sampleWeight != null)
			{
				// The override takes precedence over the cache as the weighting source.
				if (shapeOverride != null)
				{
					constraint.setWeight(shapeOverride, sampleWeight);
				}
				else
				{
					constraint.setWeight(cache, sampleWeight);
				}
			}
			constraint.withTransform(feature.inverseTransform, feature.start);
			squishNode.addChild(constraint);
		}

		{
			ProductNode root = new ProductNode(shape);
			root.addChild(squishNode);
			if (startFadeWidth > 0)
				root.addChild(new BoxEdgeFade(null, startBox, startFadeWidth));
			if (worldFadeWidth > 0)
				root.addChild(new BoxEdgeFade(null, getBounds(), worldFadeWidth));
			return root;
		}
	}

	@Override
	public void prepare(WorldView world, Grid<Boolean> localRequest)
	{

	}

	/**
	 * The first pass only renders when frontVisible, using frontEffect as the restriction if it is
	 * set.
	 */
	@Override
	public void placeFirstPass(ChunkView chunky, IntBoundingBox chunkArea, ComparisonChecker ex, CachedField cache, BlockFilter base, byte blockKey)
	{
		if (frontVisible)
			renderEffects(chunky, chunkArea, ex, cache, base, blockKey, frontEffect);
	}

	@Override
	public Map<ConditionalTarget, List<Waypoint>> locate(List<ConditionalTarget> targets, MutableVec3i source)
	{
		// No cache is passed here, unlike the render passes.
		ConstrainedPlacer effectChain = buildEffectChain(null);
		// The search covers the column at source across the chain's whole vertical extent.
		IntBoundingBox searchBox = IntBoundingBox.fromColumn(source);
		searchBox.minY = getBounds().minY;
		searchBox.maxY = getBounds().maxY;
		return ConditionalTarget.findTargets(effectChain, searchBox, targets, length);
	}

	@Override
	public void placeSecondPass(ChunkView chunky, IntBoundingBox chunkArea, ComparisonChecker ex, CachedField cache, BlockFilter base, byte blockKey)
	{
		// The back effect renders only when backVisible. The trail is independent of that flag and
		// runs whenever trailEffect is set.
		if (backVisible)
			renderEffects(chunky, chunkArea, ex, cache, base, blockKey, backEffect);
		if (trailEffect == null)
			return;

		// The trail places with the block key raised by 2 through addClamped.
		new GradientBlockFeature(trailEffect, chunkArea.minY, chunkArea.maxY, 2, 64, 0.5f, 3.0f, 3.0f, 1.5f, 1.2f, 0, new SeededNoiseSource(new OffsetGridMapper(1, 1, 1, 0), 0, 1.0f), 0.95f).place(chunky, chunkArea, ex, ComparisonChecker.addClamped(blockKey, (byte) 2), base);
	}

	@Override
	public boolean hasSecondPass()
	{
		// Always true, so the second pass is always scheduled even when it places nothing.
		return true;
	}

}
