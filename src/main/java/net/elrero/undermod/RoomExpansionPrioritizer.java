/*
 * Returns an integer expansion priority for a room relative to the original room.
 */
package net.elrero.undermod;

public interface RoomExpansionPrioritizer
{
	public int determineRoomExpansionPriority(RandomSource2 random, PhysicsBody original, PhysicsBody current, ExpansionSettings settings);
}
