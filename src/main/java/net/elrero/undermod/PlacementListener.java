/*
 * Callback that Placement.place invokes on each registered listener after recording placement.
 */
package net.elrero.undermod;

import javax.annotation.Nullable;

public interface PlacementListener 
{
	void onPlacementChanged(Placement placement, @Nullable LevelHolder parent);
}
