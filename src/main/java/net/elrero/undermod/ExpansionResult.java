/*
 * Pairs the bodies produced by an expansion with the level holders linking them, holding both
 * lists as given.
 */
package net.elrero.undermod;

import java.util.List;

public class ExpansionResult
{
	public List<PhysicsBody> nodes;
	public List<LevelHolder> edges;
	public ExpansionResult(List<PhysicsBody> nodes, List<LevelHolder> edges)
	{
		this.nodes = nodes;
		this.edges = edges;
	}
}
