package net.elrero.undermod;

/**
 * The meaning of EXTERIOR and INTERIOR depends on the zone type; for a keep-out zone, INTERIOR is
 * returned for free space.
 */
public enum Containment 
{
	EXTERIOR, // A point is known to be in exterior region.
	INTERIOR, // A point is known to be in interior region.
	BORDER // A point lies within the border belt of a zone.
}
