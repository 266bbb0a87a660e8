// Stand-in for Mojang's blaze3d: only what Undermod calls, written from its callers.
package com.mojang.blaze3d.vertex;

/** Receives vertices; nothing is drawn in the stand-in. */
public interface VertexConsumer {}
