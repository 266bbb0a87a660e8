package net.elrero.undermod;

/**
 * Creates the {@link TreeShape} profile used by a {@link ProfiledPathfinder}.
 */
public interface ProfileFactory2 {
    /**
     * Creates a profile.
     *
     * @param factoryRand random source for layout
     * @param factoryInit bounds
     * @param factoryDeep source body
     * @param factoryFloor aperture from which the piece grows
     * @param factoryFront current template state
     * @param factoryRear expansion settings
     */
    TreeShape createProfile(RandomSource2 factoryRand, IntBoundingBox factoryInit, PhysicsBody factoryDeep, Aperture factoryFloor, ProfileState factoryFront, ExpansionSettings factoryRear);
}
