package net.elrero.undermod;

//Adjusts the cluster resolver branch of this subtree.
public class ModifiedNode extends ConstrainedPlacer
{

    private final ConstrainedPlacer inner;
    private final Direction2 modifier;

    public ModifiedNode(ConstrainedPlacer child, Direction2 direction)
    {
        //Base the noise source on the child's source
        super(child.getNoiseSource());
        this.inner = child;
        this.modifier = direction;
    }

    @Override
    public ModifierData evaluate(ChunkView view, BlockVector biomeContext, MutableVector blockState)
    {
        //Delegate to child node
        ModifierData result = inner.weigh(view, biomeContext, blockState);
        //Add modifier before passing up to resolve out state
        result.setPosition(Directions.unitVector(modifier));
        return result;
    }
}
