/*
 * Describes something placed with a weight and a center, tied to a tracked target, with an
 * optional planar offset.
 */
package net.elrero.undermod;

import javax.annotation.Nullable;

import net.minecraft.world.phys.Vec3;

/**
 * @param <T> Definition type
 */
public interface Anchored<T>
{
    StateTracker<T> getTarget();

    float getWeight();

    Vec3 getCenter();

    @Nullable
    Vector2 getOffsetVector();
}
