/*
 * Chooses a building size profile at random, from profiles for base offsets below 4 and from
 * deepProfiles otherwise.
 */
package net.elrero.undermod;

import java.util.List;

class ProfileSelector implements SizeSelector {
  final TownGenerator owner;
  final List profiles;
  final List deepProfiles;

  ProfileSelector(TownGenerator owner, List profiles, List deepProfiles) {
    this.owner = owner;
    this.profiles = profiles;
    this.deepProfiles = deepProfiles;
  }

  @Override
  public Profile provideProfile(RandomSource2 random, IntBoundingBox bounds,
      PhysicsBody building, ExpansionSettings settings) {
    // Offset 3 uses profiles and offset 4 uses deepProfiles; whichever list is chosen needs at
    // least one entry.
    if (building.getBaseOffset() < 4)
      return (Profile) this.profiles.get(random.nextIntBelow(this.profiles.size()));
    return (Profile) this.deepProfiles.get(random.nextIntBelow(this.deepProfiles.size()));
  }

}
