/*
 * Bundles the two spatial registries produced for one region, the placed agents and the layout
 * candidates, so generateRegion can return both together; it only stores and hands back the
 * references it is given.
 */
package net.elrero.undermod;

public class GenerationResult {

    private final SpatialContainer<Agent> regions;
    private final SpatialContainer<LayoutCandidate> structures;

    public GenerationResult(SpatialContainer<Agent> regions, SpatialContainer<LayoutCandidate> structures){
        this.regions =regions;
        this.structures = structures;
    }

    public SpatialContainer<Agent> getRegions(){
        return regions;
    }

    public SpatialContainer<LayoutCandidate> getStructures() {
        return structures;
    }
}
