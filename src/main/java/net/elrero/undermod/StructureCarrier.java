package net.elrero.undermod;

import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * Builder that forwards every shape and task onto one InertPlant; each add method returns this for
 * chaining.
 */
public class StructureCarrier extends Feature3 {
	protected InertPlant plant;

	public StructureCarrier(long seed, ChunkCoord position, BoundingBox innerBox, byte halfWidth, byte wall, byte height,
			int reduction, Ticket ticket, boolean useFrame) {
		this.plant = new InertPlant(seed, position, innerBox, halfWidth, wall, height, reduction,
				ticket, useFrame);
		// ignoreBounds does nothing, so the bounds given here have no effect.
		ignoreBounds(innerBox);
	}

	public InertPlant build2() {
		return plant.updateBoundsCache();
	}

	public StructureCarrier(InertPlant host, BoundingBox bounds) {
		this.plant = host;
		ignoreBounds(bounds);
	}

	public StructureCarrier addMutation(BoundingBox bounds) {
		ReplaceTask replace = new ReplaceTask(true, this.plant.getIndex2(), bounds);
		this.plant.addReplacement(replace);
		return this;
	}

	public StructureCarrier addPlacement(BuildTask child) {
		this.plant.addReplacement(child);
		return this;
	}

	public StructureCarrier addTasks(List<MarkerEntry> markers) {
		this.plant.addMarkers(markers);
		return this;
	}

	public StructureCarrier addFaceShapesTo(
			BoundingBox bounds,
			@Nullable Size2 widthHeight,
			@Nullable Size2 insetCorner,
			Size2 insetEdge,
			Size2 offsetEdge,
			boolean diagonalPlane,
			boolean diagonalFaces,
			boolean spillEdges,
			Set<Integer> faces,
			@Nullable Direction2 outer,
			@Nullable BoundingBox resurface,
			boolean hollow) {
		// Shapes are cut to the plant position, or to its overlap with resurface; if they don't
		// overlap nothing is added.
		BoundingBox cuttingFilter = resurface != null ? BoundingBox.intersection(resurface, this.plant.getPosition())
				: this.plant.getPosition();
		if (cuttingFilter == null)
			return this;

		BlockOffsets.addFaceShapesTo(this.plant, bounds, widthHeight, insetCorner, insetEdge, offsetEdge,
				spillEdges,
				diagonalPlane, diagonalFaces, faces, outer, cuttingFilter, hollow);
		return this;
	}

	public StructureCarrier addFrame(BoundingBox bounds, int depth, int inset, float bridge,
			float offset, boolean diagonalTop, int indexHead, int indexFoot, int indexLeft, int indexRight, int padding,
			boolean bilateral) {
		BlockOffsets.addFrame(this.plant, bounds, this.plant.getIndex2(), depth, inset, bridge, offset,
				diagonalTop,
				indexHead, indexFoot, indexLeft, indexRight, padding, bilateral);
		return this;
	}

	/**
	 * Adds a frame whose padding is applied only on the side given by outer, or on
	 * every side when outer is NULL.
	 */
	public StructureCarrier addSidedFrame(
			BoundingBox bounds,
			int depth,
			int inset,
			float lunate,
			float bridge,
			boolean diagonal,
			int space,
			Direction2 outer,
			int padding,
			boolean bilateral) {
		// A side gets padding when outer names that side or is NULL, otherwise 0; outer must not
		// be null or equals throws.
		BlockOffsets.addSidedFrame(this.plant, bounds, this.plant.getIndex2(), depth, inset, lunate, bridge,
				diagonal,
				space, !outer.equals(Direction2.NORTH) && !outer.equals(Direction2.NULL) ? 0 : padding,
				!outer.equals(Direction2.EAST) && !outer.equals(Direction2.NULL) ? 0 : padding,
				!outer.equals(Direction2.SOUTH) && !outer.equals(Direction2.NULL) ? 0 : padding,
				!outer.equals(Direction2.WEST) && !outer.equals(Direction2.NULL) ? 0 : padding, bilateral);
		return this;
	}

	public InertPlant getPlant() {
		return this.plant;
	}

	private void ignoreBounds(BoundingBox bounds) {

	}

	@Override
	public ConfiguredFeature2 createInstance() {
		// Each call reinitialises and returns the same plant, not a new one.
		return build2();
	}

}
