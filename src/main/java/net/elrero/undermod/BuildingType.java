/*
 * Holds a named building kind with a placement factory, piece settings and an enabled flag, and
 * new instances start disabled. Equality and hashing use only the name. Two types with the same
 * name but different factories or settings therefore count as equal as keys in hash sets and maps.
 */
package net.elrero.undermod;

import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class BuildingType {
    private String name;
    private boolean enabled;
    private PieceSettings settings;
    private PlacementFactory factory;

    public BuildingType(String name, PlacementFactory factory, PieceSettings settings) {
        this.name = name;
        this.factory = factory;
        this.settings = settings;
        this.enabled = false;
    }

    /**
     * Copies the name, factory and settings references along with the enabled flag, so the copy
     * shares the same settings object.
     */
    public BuildingType(BuildingType type) {
        this(type.name, type.factory, type.settings);
        setEnabled(type.isEnabled());
    }

    public BuildingType setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public PieceSettings getSettings() {
        return this.settings;
    }

    /**
     * Delegates to the factory and passes the buildingType argument through as given, not this
     * instance.
     */
    public PlacementResult getTemplate(BuildingType buildingType, MutableVec3i chunkCoord, BlockVector position, IntBoundingBox bounds, byte xOffset, byte yOffset) {
        return factory.create(buildingType, chunkCoord, position, bounds, xOffset, yOffset);
    }

    @Override
    public int hashCode() {
        return (new HashCodeBuilder(17, 31)).append(this.name).toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        BuildingType that = (BuildingType) obj;
        if (!Objects.equals(this.name, that.name)) return false;
        return true;
    }
}
