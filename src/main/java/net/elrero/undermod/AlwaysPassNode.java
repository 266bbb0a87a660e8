/*
 * A placer node whose evaluate ignores the view, biome context and position, and always returns
 * 1.0.
 */
package net.elrero.undermod;

public class AlwaysPassNode extends ConstrainedPlacer
{

    public AlwaysPassNode(BlockSet inState)
    {
        super(inState);
    }

    //Always passes
    @Override
    public ModifierData evaluate(ChunkView view, BlockVector biomeContext, MutableVector blockState)
    {
        return new ModifierData(1.0);
    }
}
