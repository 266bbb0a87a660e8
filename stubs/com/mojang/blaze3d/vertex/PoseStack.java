// Stand-in for Mojang's blaze3d: only what Undermod calls, written from its callers.
package com.mojang.blaze3d.vertex;

import com.mojang.math.Axis;

/** Stack of transforms; the stand-in only keeps the push/pop depth, nothing is drawn. */
public class PoseStack {
    private int depth;

    public void m_85836_() {
        depth++;
    }

    public void m_85849_() {
        if (depth == 0) throw new IllegalStateException("popPose without pushPose");
        depth--;
    }

    public void m_85837_(double x, double y, double z) {
    }

    public void m_252880_(float x, float y, float z) {
    }

    public void m_85841_(float x, float y, float z) {
    }

    public void m_252781_(Axis.Rotation rotation) {
    }
}
