/*
 * Hook that adjusts a freshly built node builder, running after the expansion's decorators are
 * attached.
 */
package net.elrero.undermod;

public interface NodePreconfigurer
{
	void preconfigure(
			Expansion parent,
			RandomSource2 rand,
			IntBoundingBox bounds,
			PhysicsBody parentRoom,
			Placement placement,
			SpatialContainer<PhysicsBody> physicsBodys,
			NodeBuilder builder);
}
