package net.elrero.undermod;

public class AlwaysPassNode extends ConstrainedPlacer
{

    public AlwaysPassNode(BlockSet inState)
    {
        super(inState);
    }

    //Always passes
    @Override
    public RuleContext evaluate(ChunkView view, BiomeContext biomeContext, Vec32 blockState)
    {
        // Returns a new context each call, so callers can change it freely.
        return new RuleContext(1.0);
    }
}
