/*
 * Wraps a RandomProvider and sets the data value to a density that falls linearly from 1 at
 * anchorY to 0 at topY, with a small positional jitter.
 */
package net.elrero.undermod;

import javax.annotation.Nullable;

public class DepthFadeProvider extends BlockSet {
    private final int anchorY;
    private final int range;
    private final RandomProvider provider;

    public DepthFadeProvider(RandomProvider provider, int topY, int anchorY) {
        this.provider = provider;
        int topY2 = topY;
        this.anchorY = anchorY;

        // Equal top and anchor would make range zero and divide by zero in resolve, so top is
        // raised by one, giving range 1.
        if (topY2 == this.anchorY) {
            topY2++;
        }
        this.range = topY2 - this.anchorY;
    }

    @Override
    public Block2 resolve(ModifierData data, @Nullable BlockVector pos) {
        ModifierData data2 = new ModifierData(data);
        float density = 1;
        if (pos != null) {
            // The block Y is jittered by a coordinate hash in -1..1 and clamped to 0..range. For
            // example, with anchor 10, top 20 and y 15 with no jitter, the offset is 5 and the
            // density is 0.5. A null pos keeps density 1.
            int yOffset = pos.getBlockY() + Vectors.hashInRange(0, pos.getBlockX(), pos.getBlockY(), pos.getBlockZ(), -1, 1) - anchorY;
            yOffset = MathUtils.clampInt(yOffset, 0, range);
            density = 1 - ((float) yOffset / (float) range);
        }
        data2.setValue(density);
        return provider.resolve(data2, pos);
    }
}
