// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.client.model.geom;

import net.minecraft.client.model.geom.builders.LayerDefinition;

import java.util.HashMap;
import java.util.Map;

/** The registered layer definitions; bakes a layer into a ModelPart on demand. */
public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> roots;

    /** The stand-in's host fills it from the layer definitions registered during RegisterLayerDefinitions. */
    public EntityModelSet(Map<ModelLayerLocation, LayerDefinition> roots) {
        this.roots = new HashMap<>(roots);
    }

    public ModelPart m_171103_(ModelLayerLocation layer) {
        LayerDefinition definition = roots.get(layer);
        if (definition == null) throw new IllegalArgumentException("No model for layer " + layer);
        return definition.m_171564_();
    }
}
