/*
 * Finds waypoints for each given target at one x,z position, keyed by target.
 */
package net.elrero.undermod;

import java.util.List;
import java.util.Map;

public interface TargetLocator {
    Map<ConditionalTarget, List<Waypoint>> locate(List<ConditionalTarget> targets, MutableVec3i v);
}
