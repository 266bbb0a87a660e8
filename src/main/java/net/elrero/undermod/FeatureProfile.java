/*
 * Mutable settings record read by ProfiledFeature2: headroom height, margin width, layer spacing
 * and room provider.
 */
package net.elrero.undermod;

public class FeatureProfile {
    public int height;
    public int width;
    public int spacing;

    public BlockSet provider;
}
