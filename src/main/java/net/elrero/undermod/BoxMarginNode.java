/*
 * Passes only the shell of a box: positions inside it but nearer than the margin to at least one
 * face get 1.0, while outside points and the inner core get -1.0.
 */
package net.elrero.undermod;

public class BoxMarginNode extends ConstrainedPlacer
{
    private final IntBoundingBox box;
    private final int margin;

    public BoxMarginNode(BlockSet inState, IntBoundingBox box, int margin)
    {
        super(inState);
        this.box = box;
        this.margin = margin;
    }

    @Override
    public ModifierData evaluate(ChunkView view, BlockVector biomeContext, MutableVector blockState)
    {
        if(!this.box.containsPoint(blockState))
        {
            return new ModifierData(-1.0);
        }
        // The test is strict; for example, with margin 2 and minX 0, x of 1.5 passes, but x of 2
        // fails unless another face is closer.
        if(blockState.getVecX() - box.minX < margin
                || blockState.getVecY() - box.minY < margin
                || blockState.getVecZ() - box.minZ < margin
                || box.maxX - blockState.getVecX() < margin
                || box.maxY - blockState.getVecY() < margin
                || box.maxZ - blockState.getVecZ() < margin)
        {
            return new ModifierData(1.0);
        }
        return new ModifierData(-1.0);

    }
}
