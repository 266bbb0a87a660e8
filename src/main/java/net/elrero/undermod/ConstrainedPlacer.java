package net.elrero.undermod;

import javax.annotation.Nullable;

/**
 * Placement handler that computes a value per block position and delegates
 * the placement itself to a fallback handler.
 */
public abstract class ConstrainedPlacer extends PlacementHandler {

	/**
	 * This is the float value of 1e-7 widened to double, the same literal AreaPlacer2 uses as its
	 * threshold.
	 */
	protected static final double EPSILON = 1.0000000116860974E-7;

	protected BlockSet noiseSource;

	protected VectorTransform positionProvider;

	protected MutableVector rangeCheck;

	protected BlockFilter biomeFilter;

	protected MutableVector scratchVector;

	protected final ModifierData scratchResult;

	protected PlacementHandler fallbackHandler;

	/**
	 * Wraps this entity in a placement handler that walks the blocks of
	 * the placed box.
	 *
	 * @param shell if {@code true} only the shell of the box is walked;
	 *            otherwise every block in it
	 * @return a new {@link PlacementHandler}
	 */
	public static PlacementHandler wrap(ConstrainedPlacer placer, boolean shell) {
		return new AreaPlacer2(shell, placer);
	}

	/**
	 * Wraps this entity with solid (per-cell) placement.
	 *
	 * @return a solid {@link PlacementHandler}
	 */
	public static PlacementHandler wrapSolid(ConstrainedPlacer placer) {
		return ConstrainedPlacer.wrap(placer, false);
	}

	/**
	 * Wraps this entity with shell placement.
	 *
	 * @return a shell {@link PlacementHandler}
	 */
	public static PlacementHandler wrapShell(ConstrainedPlacer placer) {
		return ConstrainedPlacer.wrap(placer, true);
	}

	/**
	 * Evaluates the entity at the given world position.
	 *
	 * <p>The position is already transformed by this entity's
	 * {@link VectorTransform} (if any). Implementations do <em>not</em>
	 * need to apply the transform themselves.</p>
	 *
	 * @param entry the chunk entry
	 * @param pos  the original (untransformed) world position
	 * @param point     the transformed sampling position
	 * @return the computed modifier data
	 */
	public abstract ModifierData evaluate(ChunkView entry, BlockVector pos, MutableVector point);

	/**
	 * Evaluates this entity at the given position, applying transform and
	 * filtering.
	 *
	 * <p>The filter is checked first; if the cell is excluded, the
	 * result has value = -1 and flag = true. Otherwise the position is
	 * transformed and delegated to {@link #evaluate}.</p>
	 *
	 * @param entry the chunk entry
	 * @param pos  the world position
	 * @param point the sampling position
	 * @return the computed modifier data
	 */
	public ModifierData weigh(ChunkView entry, BlockVector pos, MutableVector point) {
		// The filter is checked before the transform, so excluded cells skip evaluation entirely.
		if (this.isExcluded(entry, pos)) {
			// The shared scratch object is returned, so callers must read it before the next call.
			ModifierData result = this.scratchResult;
			result.setValueAndFlag(-1.0, true);
			result.setLevelFromInt(0);
			return result;
		}
		// Reassigned because transformAbout may return a different vector than the scratch passed
		// in.
		this.scratchVector = this.applyTransform(point, this.scratchVector);
		return this.evaluate(entry, pos, this.scratchVector);
	}

	public ConstrainedPlacer(BlockSet source) {
		// The fallback is set after this() because wrapSolid needs this; it walks every block of
		// the box.
		this(source, null);
		this.fallbackHandler = ConstrainedPlacer.wrapSolid(this);
	}

	public ConstrainedPlacer(BlockSet source, PlacementHandler handler) {
		this.noiseSource = source;
		this.scratchVector = new MutableVector();
		this.scratchResult = new ModifierData();
		this.fallbackHandler = handler;
	}

	/**
	 * Attaches a spatial transform to this entity.
	 *
	 * @param transform   the {@link VectorTransform}
	 * @param pivot    the pivot point for the transform
	 * @return {@code this} (fluent)
	 */
	public ConstrainedPlacer withTransform(VectorTransform transform, MutableVector pivot) {
		this.positionProvider = transform;
		// The pivot is copied, so later changes to the caller's vector do not affect it.
		this.rangeCheck = new MutableVector(pivot);
		return this;
	}

	public BlockFilter getBiomeFilter() {
		return this.biomeFilter;
	}

	public ConstrainedPlacer restrictTo(BlockFilter filter) {
		this.biomeFilter = filter;
		return this;
	}

	public BlockSet getNoiseSource() {
		return this.noiseSource;
	}

	/**
	 * The route a {@link Sequencer} registers first for this stage; a plain stage matches no
	 * states and adds no modifiers.
	 */
	public SurfacePatch getRoute() {
		return new SurfacePatch(new java.util.ArrayList<>(), null, (byte) 0, (byte) 0, null);
	}

	public PlacementHandler getFallbackHandler() {
		return this.fallbackHandler;
	}

	public void setFallbackHandler(PlacementHandler handler) {
		this.fallbackHandler = handler;
	}

	@Override
	public final void place(ChunkView entry, IntBoundingBox box, ComparisonChecker checker, byte parity, @Nullable BlockFilter hit) {
		if (box == null) {
			return;
		}
		// Delegates all placement; a null box is a no-op.
		this.fallbackHandler.place(entry, box, checker, parity, hit);
	}

	/**
	 * Returns {@code true} if the position is excluded by the
	 * {@link #biomeFilter}.
	 */
	protected boolean isExcluded(ChunkView entry, BlockVector pos) {
		// A filter that returns null for the default block marks the cell excluded; a null entry
		// never excludes.
		return this.biomeFilter != null && entry != null && this.biomeFilter.apply(entry, pos, Block2.CAVE_AIR) == null;
	}

	/**
	 * Copies the position into the scratch vector and applies the transform
	 * about {@link #rangeCheck}, if any.
	 *
	 * @param point   the raw world position
	 * @param scratch   scratch position (reused)
	 * @return the transformed position
	 */
	protected MutableVector applyTransform(MutableVector point, MutableVector scratch) {
		scratch.set(point);
		if (this.positionProvider != null) {
			scratch = this.positionProvider.transformAbout(scratch, this.rangeCheck);
		}
		return scratch;
	}
}
