package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;

/**
 * The default route every sequencer registers after its base route: when the sequencer allows
 * repeats it matches the base route's nodes once more, otherwise it holds no nodes. It carries no
 * modifiers and no filter, at the sequencer's level.
 */
class SequencerPatch extends SurfacePatch
{
    SequencerPatch(Sequencer owner)
    {
        super(nodesOf(owner), null, owner.level, owner.level, null);
    }

    private static List<Block2> nodesOf(Sequencer owner)
    {
        List<Block2> nodes = new ArrayList<>();
        SurfacePatch base = owner.sequence.isEmpty() ? null : owner.sequence.get(0);
        if (owner.repeat && base != null)
        {
            for (int i = 0; i < base.getNodeCount(); i++)
                nodes.add(base.getNode(i));
        }
        return nodes;
    }
}
