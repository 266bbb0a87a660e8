/*
 * Picks a piece profile for a building from three pools chosen by the body's base offset, and
 * reports the widest profile across all the pools.
 */
package net.elrero.undermod;

import java.util.List;

class EntryPicker implements PieceFactory2 {
  final TownGenerator owner;
  /**
   * Raw lists of ProfileState, cast on read; the shallow pool serves offsets below 2, the mid pool
   * offsets below 5, and the deep pool the rest.
   */
  final List shallowPicks;
  final List midPicks;
  final List deepPicks;

  EntryPicker(TownGenerator owner, List shallowPicks, List midPicks, List deepPicks) {
    this.owner = owner;
    this.shallowPicks = shallowPicks;
    this.midPicks = midPicks;
    this.deepPicks = deepPicks;
  }

  @Override
  public ProfileState createPiece(RandomSource2 random, IntBoundingBox bounds,
      PhysicsBody body, Aperture port, ExpansionSettings config) {
    ProfileState picked;
    int offset = body.getBaseOffset();
    // An empty pool falls through to the next deeper one: offset 1 with no shallow picks uses mid,
    // or deep if mid is empty too, while offset 6 only tries deep. With no usable pool, the code
    // is logged and a RuntimeException is thrown.
    if (offset < 2 && !this.shallowPicks.isEmpty()) {
      picked = (ProfileState) this.shallowPicks.get(random.nextIntBelow(this.shallowPicks.size()));
    } else if (offset < 5 && !this.midPicks.isEmpty()) {
      picked = (ProfileState) this.midPicks.get(random.nextIntBelow(this.midPicks.size()));
    } else if (!this.deepPicks.isEmpty()) {
      picked = (ProfileState) this.deepPicks.get(random.nextIntBelow(this.deepPicks.size()));
    } else {
      ModErrorReporter.log("S004", body);
      throw new RuntimeException("S004");
    }
    return picked;
  }

  @Override
  public ProfileState getTemplate() {
    // Needs at least one entry in midPicks; the first one is the template.
    return (ProfileState) this.midPicks.get(0);
  }

  @Override
  public int getWidth() {
    // Maximum totalWidth over all three pools; if every pool is empty the result stays
    // Integer.MIN_VALUE.
    int highest = Integer.MIN_VALUE;
    for (ProfileState profile : (List<ProfileState>) this.shallowPicks) {
      if (highest < profile.totalWidth)
        highest = profile.totalWidth;
    }
    for (ProfileState profile : (List<ProfileState>) this.midPicks) {
      if (highest < profile.totalWidth)
        highest = profile.totalWidth;
    }
    for (ProfileState profile : (List<ProfileState>) this.deepPicks) {
      if (highest < profile.totalWidth)
        highest = profile.totalWidth;
    }
    return highest;
  }

}
