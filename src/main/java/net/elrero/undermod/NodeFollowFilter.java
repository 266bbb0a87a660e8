/*
 * Decides whether a room should follow a given node.
 */
package net.elrero.undermod;

public interface NodeFollowFilter
{
	public boolean doesFollowNode(RandomSource2 Random, 
			PhysicsBody room, 
			Node node,
			ExpansionSettings settings);
}
