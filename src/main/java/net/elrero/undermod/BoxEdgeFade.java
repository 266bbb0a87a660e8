/*
 * Scores a position by its distance to the nearest face of a copy of the box: outside gives -1.0,
 * deeper than the fade distance gives 1.0, and a quadratic ramp lies in between.
 */
package net.elrero.undermod;

public class BoxEdgeFade extends ConstrainedPlacer
{
    private IntBoundingBox box;
    private int fade;

    public BoxEdgeFade(BlockSet inState, IntBoundingBox box, int fade)
    {
        super(inState);
        this.box = new IntBoundingBox(box);
        this.fade = fade;
    }
    @Override
    public ModifierData evaluate(ChunkView view, BlockVector biomeContext, MutableVector blockState)
    {
        // The distance is the smallest of six face gaps, each truncated to int, and a negative gap
        // on any axis means the point lies outside the box.
        int distance = (int) (blockState.getVecX() - box.minX);
        distance = (int) Math.min(distance, blockState.getVecY() - box.minY);
        distance = (int) Math.min(distance, blockState.getVecZ() - box.minZ);
        distance = (int) Math.min(distance, box.maxX - blockState.getVecX());
        distance = (int) Math.min(distance, box.maxY - blockState.getVecY());
        distance = (int) Math.min(distance, box.maxZ - blockState.getVecZ());
        if(distance < 0)
        {
            return new ModifierData(-1.0);
        }
        if(distance > this.fade)
        {
            return new ModifierData(1.0);
        }
        // The fraction is squared, so the ramp starts flat; for example, fade 4 and distance 2
        // give 0.25, and distance equal to fade gives 1.0.
        float fraction = (float) distance/this.fade;
        return new ModifierData(fraction * fraction);
    }
}
