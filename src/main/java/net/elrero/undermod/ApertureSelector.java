/*
 * Strategy that picks, from the candidate list r, the apertures to use for a room.
 */
package net.elrero.undermod;

import java.util.List;

public interface ApertureSelector
{
	public List<Aperture> selectApertures(RandomSource2 rand, 
		PhysicsBody room, 
		List<Aperture> r, 
		ExpansionSettings settings);
}
