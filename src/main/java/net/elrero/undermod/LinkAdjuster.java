/*
 * Callback contract that turns one aperture into an adjusted one, given whether the link is
 * primary.
 */
package net.elrero.undermod;

public interface LinkAdjuster {
    Aperture adjustLink(Aperture source, boolean primary);
}
