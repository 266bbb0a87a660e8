/*
 * Two enum block state properties, one over CardinalDirection and one over CompassDirection, both
 * named orientation.
 */
package net.elrero.undermod;

import net.minecraft.world.level.block.state.properties.EnumProperty;

public class OrientationProperties {
    public static final EnumProperty<CardinalDirection> xOrientation = EnumProperty.m_61587_("orientation", CardinalDirection.class);
    public static final EnumProperty<CompassDirection> directionOrientation = EnumProperty.m_61587_("orientation", CompassDirection.class);

}
