/*
 * Tests a vertical cylinder using the biome context, not the block position: y must lie within
 * minY and maxY inclusive, and the x/z distance to the center must lie within the radius.
 */
package net.elrero.undermod;

public class CircleNode extends ConstrainedPlacer
{
    private final Vector2 center;
    private final float radiusSq;
    private final float minY;
    private final float maxY;

    public CircleNode(Vector2 center, float radius, float minY, float maxY, BlockSet inState)
    {
        super(inState);
        this.center = center;
        // The radius is kept squared so the check compares squared lengths without a square root;
        // for example, radius 5 is stored as 25.
        this.radiusSq = radius * radius;
        this.minY = minY;
        this.maxY = maxY;
    }
    @Override
    public ModifierData evaluate(ChunkView view, BlockVector biomeContext, MutableVector blockState)
    {
        if(biomeContext.getBlockY() < minY || biomeContext.getBlockY() > maxY)
        {
            return new ModifierData(-1.0);
        }
        Vector2 vector = new Vector2(biomeContext.getBlockX(), biomeContext.getBlockZ());

        double distanceSquaredFromTarget = (float)vector.subtract(center).lengthSquared();
        // Only a strictly greater value fails, so a point exactly on the radius passes.
        if(distanceSquaredFromTarget > radiusSq)
        {
            return new ModifierData(-1.0);
        }
        return new ModifierData(1.0);
    }
}
