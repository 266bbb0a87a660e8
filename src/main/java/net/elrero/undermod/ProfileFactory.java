/*
 * Builds the FeatureProfile that ProfiledFeature2 requests once per initLayout call.
 */
package net.elrero.undermod;

public interface ProfileFactory {
    public FeatureProfile createProfile(RandomSource2 random, IntBoundingBox bbox, PhysicsBody entity, Aperture placement, Profile config, ExpansionSettings settings);
}
