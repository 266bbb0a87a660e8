/*
 * Wraps a new TrailPathfinder in a StructureCarrier and exposes chained setters for its
 * package-visible tuning fields. getPathfinder and createInstance return that same instance, so
 * setters applied afterwards still reach the returned body.
 */
package net.elrero.undermod;

/**
 * Builder for {@link TrailPathfinder} nodes.
 * <p>
 * Defaults: margin 2, headroom 2, spacing 1–2 and span width 3.
 */
public class TrailPathfinderBuilder extends NodeBuilder {
    private final TrailPathfinder pathfinder;
    private final StructureCarrier controller;

    public TrailPathfinderBuilder(long seed, MutableVec3i group, IntBoundingBox min, byte max, byte weight, byte power, int index, Ticket size, boolean enabled) {
        this.pathfinder = new TrailPathfinder(seed, group, min, max, weight, power, index, size, enabled);
        // The carrier is bound to the constructor's bounds box as given.
        this.controller = new StructureCarrier(this.pathfinder, min);
        this.pathfinder.margin = 2;
        this.pathfinder.headroom = 2;
        this.pathfinder.minSpacing = 1;
        this.pathfinder.maxSpacing = 2;
        this.pathfinder.spanWidth = 3;
    }

    public TrailPathfinder getPathfinder() {
        // Clears the caches on every call and returns the same instance each time.
        return this.pathfinder.clearCaches();
    }

    public StructureCarrier getController() {
        return this.controller;
    }

    public TrailPathfinderBuilder setMargin(int val) {
        this.pathfinder.margin = val;
        return this;
    }

    public TrailPathfinderBuilder setHeadroom(int val) {
        this.pathfinder.headroom = val;
        return this;
    }

    public TrailPathfinderBuilder setSpacing(int min, int max) {
        this.pathfinder.minSpacing = min;
        this.pathfinder.maxSpacing = max;
        return this;
    }

    /** Fixes the minimum layer to a constant value, bypassing the computed one. */
    public TrailPathfinderBuilder setFixedValue(int val) {
        // Any value, zero included, replaces headroom and bounds in getMinLayer, and therefore
        // also moves the layers used for slots and edges.
        this.pathfinder.fixedValue = val;
        return this;
    }

    @Override
    public PhysicsBody createInstance() {
        return this.getPathfinder();
    }
}
