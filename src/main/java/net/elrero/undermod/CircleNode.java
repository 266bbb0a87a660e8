package net.elrero.undermod;

public class CircleNode extends ConstrainedPlacer
{
    private final Size2 center;
    private final float radiusSq;
    private final float minY;
    private final float maxY;

    public CircleNode(Size2 center, float radius, float minY, float maxY, BlockSet inState)
    {
        super(inState);
        this.center = center;
        this.radiusSq = radius * radius;
        this.minY = minY;
        this.maxY = maxY;
    }
    @Override
    public RuleContext evaluate(ChunkView view, BiomeContext biomeContext, Vec32 blockState)
    {
        // The test uses the block position from biomeContext, not the blockState vector.
        if(biomeContext.getBlockY() < minY || biomeContext.getBlockY() > maxY)
        {
            return new RuleContext(-1.0);
        }
        Size2 vector = new Size2(biomeContext.getBlockX(), biomeContext.getBlockZ());

        // Compares squared distances in the X-Z plane; points on the radius pass.
        double distanceSquaredFromTarget = (float)vector.subtract(center).lengthSquared();
        if(distanceSquaredFromTarget > radiusSq)
        {
            return new RuleContext(-1.0);
        }
        return new RuleContext(1.0);
    }
}
