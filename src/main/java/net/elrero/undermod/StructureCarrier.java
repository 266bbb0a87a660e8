/*
 * Wraps an InertPlant, either built from constructor arguments or passed in, and offers chainable
 * methods that add replacement zones, secondary ports, region face shapes and frames to it. build2
 * and createInstance both refresh the plant's bounds cache and return the same plant each time, so
 * one carrier never yields two instances.
 */
package net.elrero.undermod;

import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

public class StructureCarrier extends NodeBuilder {
	protected InertPlant plant;

	public StructureCarrier(long seed, MutableVec3i position, IntBoundingBox innerBox, byte halfWidth, byte wall, byte height,
			int reduction, Ticket ticket, boolean useFrame) {
		this.plant = new InertPlant(seed, position, innerBox, halfWidth, wall, height, reduction,
				ticket, useFrame);
		ignoreBounds(innerBox);
	}

	public InertPlant build2() {
		return plant.updateBoundsCache();
	}

	public StructureCarrier(InertPlant host, IntBoundingBox bounds) {
		this.plant = host;
		ignoreBounds(bounds);
	}

	public StructureCarrier addMutation(IntBoundingBox bounds) {
		// The zone takes the plant's own getIndex2() value.
		BoxZone replace = new BoxZone(true, this.plant.getIndex2(), bounds);
		this.plant.addReplacement(replace);
		return this;
	}

	public StructureCarrier addPlacement(Zone child) {
		this.plant.addReplacement(child);
		return this;
	}

	public StructureCarrier addTasks(List<ApertureTemplate> markers) {
		this.plant.addSecondaryPorts(markers);
		return this;
	}

	public StructureCarrier addRegion(
			IntBoundingBox bounds,
			@Nullable Vector2 widthHeight,
			@Nullable Vector2 insetCorner,
			Vector2 insetEdge,
			Vector2 offsetEdge,
			boolean diagonalPlane,
			boolean diagonalFaces,
			boolean spillEdges,
			Set<Integer> faces,
			@Nullable Direction2 outer,
			@Nullable IntBoundingBox resurface,
			boolean hollow) {
		// A given resurface box narrows the cutting filter to its overlap with the plant box.
		// Without one, the plant box is used as is.
		IntBoundingBox cuttingFilter = resurface != null ? IntBoundingBox.intersectionOf(resurface, this.plant.getBox())
				: this.plant.getBox();
		// No overlap with the plant box means nothing is added, and the carrier is still returned
		// for chaining.
		if (cuttingFilter == null)
			return this;

		BlockOffsets.addERoomFaceShapes(this.plant, bounds, widthHeight, insetCorner, insetEdge, offsetEdge,
				spillEdges,
				diagonalPlane, diagonalFaces, faces, outer, cuttingFilter, hollow);
		return this;
	}

	public StructureCarrier addFrame(IntBoundingBox bounds, int depth, int inset, float bridge,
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
	public StructureCarrier addCarved(
			IntBoundingBox bounds,
			int depth,
			int inset,
			float lunate,
			float bridge,
			boolean diagonal,
			int space,
			Direction2 outer,
			int padding,
			boolean bilateral) {
		// outer must be non-null, since equals is called on it. The four padding arguments follow
		// NORTH, EAST, SOUTH and WEST, so outer EAST gives 0, padding, 0, 0, and NULL gives
		// padding on all four.
		BlockOffsets.addFrame(this.plant, bounds, this.plant.getIndex2(), depth, inset, lunate, bridge,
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

	private void ignoreBounds(IntBoundingBox bounds) {

	}

	@Override
	public PhysicsBody createInstance() {
		return build2();
	}

}
