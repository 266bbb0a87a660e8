/*
 * Passes positions inside a fixed integer box with 1.0 and fails all others with -1.0; the
 * constructor stores the given box reference as is.
 */
package net.elrero.undermod;

/**
 * Lets blocks inside the BoundingBox pass
 */
public class BoxContainsNode extends ConstrainedPlacer
{
    private final IntBoundingBox box;

    public BoxContainsNode(IntBoundingBox box, BlockSet inState)
    {
        super(inState);
        this.box = box;
    }
    @Override
    public ModifierData evaluate(ChunkView view, BlockVector biomeContext, MutableVector blockState)
    {
        // Which edges count as inside is decided by containsPoint on the box itself.
        if(this.box.containsPoint(blockState))
        {
            return new ModifierData(1.0);
        }
        else
        {
            return new ModifierData(-1.0);
        }
    }
}
