/*
 * Adapts one fixed ProfileState to PieceFactory2: createPiece ignores all its arguments and
 * returns that same instance on every call, getTemplate returns it too, and the width comes from
 * its totalWidth.
 */
package net.elrero.undermod;

class StateHolder implements PieceFactory2 {
    final ProfileState state;
    final TownGenerator owner;

    StateHolder(TownGenerator owner, ProfileState state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    public ProfileState createPiece(RandomSource2 random, IntBoundingBox pos, PhysicsBody placer,
                                    Aperture facing, ExpansionSettings profile) {
        return this.state;
    }

    @Override
    public ProfileState getTemplate() {
        return this.state;
    }

    @Override
    public int getWidth() {
        return this.state.totalWidth;
    }
}
