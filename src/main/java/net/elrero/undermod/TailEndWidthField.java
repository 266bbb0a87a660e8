package net.elrero.undermod;

/**
 * Radius multiplier of the spring's fin: the creature's wave at the sample's angle around the
 * centre, blended by how far up the tail band (height - tailLength to height) the sample lies.
 */
class TailEndWidthField extends BodyWidthField {
    TailEndWidthField(WaveCreature creature, Vector2 center, boolean fromY) {
        super(creature, center, fromY);
    }

    @Override
    protected float blend(double y) {
        // With height 20 and tailLength 4, bottom is 16 and y 18 blends 0.5; y 16 or lower gives
        // 0, 20 or higher 1.
        float bottom = creature.height - creature.tailLength;
        // A tail length of 0 or less blends 1 everywhere, which also keeps the division from
        // running on zero.
        return creature.tailLength > 0 ? MathUtils.clampFloat((float)(y - bottom) / creature.tailLength, 0f, 1f) : 1f;
    }
}
