// Stand-in for Mojang's math: only what Undermod calls, written from its callers.
package com.mojang.math;

/** A rotation axis; gives the rotation by an angle about it. */
@FunctionalInterface
public interface Axis {
    Axis f_252403_ = angle -> new Rotation(0, 0, 1, angle);
    Axis f_252436_ = angle -> new Rotation(0, 1, 0, angle);
    Axis f_252529_ = angle -> new Rotation(1, 0, 0, angle);

    /** Rotation by radians about this axis. */
    Rotation m_252961_(float radians);

    /** Rotation by degrees about this axis. */
    default Rotation m_252977_(float degrees) {
        return m_252961_((float) Math.toRadians(degrees));
    }

    /** Stand-in for the quaternion type (JOML is not available): axis and angle in radians. */
    record Rotation(float x, float y, float z, float angle) {}
}
