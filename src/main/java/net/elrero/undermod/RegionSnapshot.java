/*
 * Buffers per-region data parsed from saved NBT until a generation cache is ready, then pushes
 * each map into that cache. Every map is keyed by region coordinate.
 */
package net.elrero.undermod;

import java.util.HashMap;
import java.util.Map;

class RegionSnapshot
{
    public Map<MutableVec3i, SpatialContainer<Agent>> structuresByRegion;
    public Map<MutableVec3i, SpatialContainer<LayoutCandidate>> tilesByRegion;
    public Map<MutableVec3i, Integer> regionCounts;
    public Map<MutableVec3i, int[]> regionSizes;
    public Map<MutableVec3i, Grid<Boolean>> maskCaches;

    public RegionSnapshot()
    {
        this.structuresByRegion = new HashMap<>();
        this.tilesByRegion = new HashMap<>();
        this.regionCounts = new HashMap<>();
        this.regionSizes = new HashMap<>();
        this.maskCaches = new HashMap<>();
    }

    /**
     * Feeds the cache in the order agents, layouts, counts, sizes, flags; the snapshot's own maps
     * are not cleared afterwards.
     */
    public void applyTo(WorldGenCache regionData)
    {
        this.structuresByRegion.forEach(regionData::putAgents);
        this.tilesByRegion.forEach(regionData::putLayouts);
        this.regionCounts.forEach(regionData::setRegionCount);
        this.regionSizes.forEach(regionData::setRegionSizes);
        this.maskCaches.forEach(regionData::putFlags);
    }
}
