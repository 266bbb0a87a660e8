package net.elrero.undermod;

/**
 * Radius multiplier of the spring's tail: the creature's wave at the sample's angle around the
 * centre, blended by how far the sample lies from the top of the tail band (height down to
 * height - tailLength).
 */
class TailSegmentWidthField extends BodyWidthField {
    TailSegmentWidthField(WaveCreature creature, Vector2 center, boolean fromY) {
        super(creature, center, fromY);
    }

    @Override
    protected float blend(double y) {
        // With height 20 and tailLength 4, y 18 gives 0.5; y 16 or lower gives 1, 20 or higher 0.
        // No tail gives 1.
        return creature.tailLength > 0 ? MathUtils.clampFloat((float)(creature.height - y) / creature.tailLength, 0f, 1f) : 1f;
    }
}
