package net.elrero.undermod;

public class BoxEdgeFade extends ConstrainedPlacer
{
    private BoundingBox box;
    private int fade;

    public BoxEdgeFade(BlockSet inState, BoundingBox box, int fade)
    {
        super(inState);
        this.box = new BoundingBox(box);
        this.fade = fade;
    }
    @Override
    public RuleContext evaluate(ChunkView view, BiomeContext biomeContext, Vec32 blockState)
    {
        // Takes the smallest distance to any face of the box; a negative result means the point is
        // outside it.
        int distance = (int) (blockState.getVecX() - box.minX);
        distance = (int) Math.min(distance, blockState.getVecY() - box.minY);
        distance = (int) Math.min(distance, blockState.getVecZ() - box.minZ);
        distance = (int) Math.min(distance, box.maxX - blockState.getVecX());
        distance = (int) Math.min(distance, box.maxY - blockState.getVecY());
        distance = (int) Math.min(distance, box.maxZ - blockState.getVecZ());
        if(distance < 0)
        {
            return new RuleContext(-1.0);
        }
        if(distance > this.fade)
        {
            return new RuleContext(1.0);
        }
        // Squared so the fade grows slowly near the edge: a fade of 4 and a distance of 2 give
        // 0.25.
        float fraction = (float) distance/this.fade;
        return new RuleContext(fraction * fraction);
    }
}
