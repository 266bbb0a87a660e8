package net.elrero.undermod;

/**
 * Picks a room sizer for the available bounds.
 */
public interface SizeSelector {
	RoomSizer provideProfile(RandomSource2 screamer, BoundingBox availableBounds,
			ConfiguredFeature2 caller, ExpansionSettings controls);
}
