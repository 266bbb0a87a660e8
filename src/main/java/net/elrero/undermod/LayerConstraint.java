/*
 * Gives 1 for positions between a floor and a ceiling height and 0 elsewhere. The floor is the
 * highest of -63 and every floor layer's value (base plus sampled noise times scale); the ceiling
 * is the lowest of 197 and every ceiling layer's value.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;

public class LayerConstraint extends ConstrainedPlacer {

	private final List<Layer> floorLayers;

	private final List<Layer> ceilLayers;

	private final ModifierData scratchResult;

	private BlockVector lastPosition;

	private float floorValue;

	private float ceilValue;

	public LayerConstraint(BlockSet source) {
		super(source);
		this.scratchResult = new ModifierData();
		this.floorLayers = new ArrayList<Layer>();
		this.ceilLayers = new ArrayList<Layer>();
	}

	public void addFloorLayer(DensitySource source, float base, float scale) {
		this.floorLayers.add(new Layer(source, base, scale));
	}

	public void addCeilLayer(DensitySource source, float base, float scale) {
		this.ceilLayers.add(new Layer(source, base, scale));
	}

	private float layerValue(Layer layer, MutableVector point) {
		return layer.getBase() + layer.getSource().sampleAt(point) * layer.getScale();
	}

	private void updateBounds(MutableVector point) {
		// With no layers, the band runs from -63 to 197.
		this.floorValue = -63.0f;
		this.ceilValue = 197.0f;
		for (Layer layer : this.floorLayers) {
			float value = this.layerValue(layer, point);
			if (value > this.floorValue) {
				this.floorValue = value;
			}
		}
		for (Layer layer : this.ceilLayers) {
			float value = this.layerValue(layer, point);
			if (value < this.ceilValue) {
				this.ceilValue = value;
			}
		}
	}

	@Override
	public ModifierData evaluate(ChunkView entry, BlockVector pos, MutableVector point) {
		// bounds only depend on the column, so recompute them when x or z changes
		if (this.lastPosition == null || this.lastPosition.getBlockX() != pos.getBlockX() || this.lastPosition.getBlockZ() != pos.getBlockZ()) {
			// Layers are sampled at y = 0 of the transformed point, while the cache is keyed on
			// the untransformed pos.
			this.updateBounds(new MutableVector(point).setVecY(0.0));
			if (this.lastPosition == null) {
				this.lastPosition = new BlockVector();
			}
			// Copied into its own vector, so later changes to pos cannot alter the cache key.
			this.lastPosition.copyFrom(pos);
		}
		this.scratchResult.setLevelFromInt(0);
		// The 0.01 margin keeps heights just outside the band: a floor of 12 accepts y down to
		// 11.99.
		if (point.getVecY() < (double)(this.floorValue - 0.01f) || point.getVecY() > (double)(this.ceilValue + 0.01f)) {
			this.scratchResult.setValue(0.0);
		} else {
			this.scratchResult.setValue(1.0);
		}
		return this.scratchResult;
	}
}
