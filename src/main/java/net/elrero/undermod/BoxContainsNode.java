package net.elrero.undermod;

/**
 * Lets blocks inside the BoundingBox pass
 */
public class BoxContainsNode extends ConstrainedPlacer
{
    private final BoundingBox box;

    public BoxContainsNode(BoundingBox box, BlockSet inState)
    {
        super(inState);
        this.box = box;
    }
    @Override
    public RuleContext evaluate(ChunkView view, BiomeContext biomeContext, Vec32 blockState)
    {
        // Passes with 1 inside the box and fails with -1 outside it.
        if(this.box.containsPoint(blockState))
        {
            return new RuleContext(1.0);
        }
        else
        {
            return new RuleContext(-1.0);
        }
    }
}
