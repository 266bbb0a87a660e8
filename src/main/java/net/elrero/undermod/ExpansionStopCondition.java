/*
 * Decides, from the rooms placed so far, whether expansion should stop.
 */
package net.elrero.undermod;

import java.util.List;

public interface ExpansionStopCondition
{
	public boolean stopExpansion(RandomSource2 r, 
		List<PhysicsBody> rooms, 
		ExpansionSettings settings);
}
